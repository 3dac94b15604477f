/*
 * Part of the stub server (stubs/server). Stands in for the account service on ib.app.example:
 * sign-in through a platform's web page (GET /2/auth/login/?platform=, which here signs in at once
 * and ends on /auth/login_success/?session_key=..&platform=..), sign-in with an SDK's token
 * (POST /2/auth/sso_callback/: platform, uid, access_token, expires_in), the user info of a session
 * (GET /2/user/info/?session_key=) and log-out (GET /2/auth/logout/?uid=). Accounts and sessions
 * live in memory; sign-ins are kept as records in auth.jsonl. Errors are
 * {"message":"error","data":{"name":"session_expired"|"connect_switch"|...}}.
 */
package stubserver;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AccountService implements StubServer.Service {

    private static final class Account {
        long userId;
        String screenName;
        final Set<String> connects = new LinkedHashSet<String>();
    }

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Account> accounts = new HashMap<Long, Account>();
    private final Map<String, Account> sessions = new HashMap<String, Account>();
    /** "platform:uid" of an SDK sign-in to its account. */
    private final Map<String, Account> platformUsers = new HashMap<String, Account>();
    private long lastUserId = 10000;

    AccountService(StubServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(Request request) throws IOException {
        String path = request.path;
        if ("/2/auth/login/".equals(path)) {
            webLogin(request);
        } else if ("/auth/login_success/".equals(path)) {
            boolean ok;
            synchronized (this) {
                ok = sessions.containsKey(request.query.get("session_key"));
            }
            request.html(ok ? 200 : 400, "<html><body><p>" + (ok ? "Signed in." : "Sign-in failed.")
                    + "</p></body></html>");
        } else if (request.isPost() && "/2/auth/sso_callback/".equals(path)) {
            ssoLogin(request);
        } else if ("/2/user/info/".equals(path)) {
            synchronized (this) {
                Account account = sessions.get(request.param("session_key"));
                if (account == null) {
                    error(request, "session_expired");
                } else {
                    request.success("data", userInfo(request.param("session_key"), account));
                }
            }
        } else if ("/2/auth/logout/".equals(path)) {
            logout(request);
        } else {
            return false;
        }
        return true;
    }

    /** The platform's sign-in page, passed at once: a new account (or the session's) bound to it. */
    private synchronized void webLogin(Request request) throws IOException {
        String platform = request.param("platform");
        if (platform == null || platform.isEmpty()) {
            request.html(400, "<html><body><p>No platform.</p></body></html>");
            return;
        }
        Account account = sessions.get(request.param("session_key"));
        if (account == null) {
            account = newAccount(platform);
        }
        account.connects.add(platform);
        String session = newSession(account);
        server.record("auth", Json.object("way", "web", "platform", platform, "user_id", account.userId));
        request.redirect("http://ib.app.example/auth/login_success/?session_key=" + session
                + "&platform=" + URLEncoder.encode(platform, "UTF-8"));
    }

    /**
     * An SDK's token signs in the account of that platform user; with the session_key of another
     * account that the platform user is not bound to, it binds it there, and if the platform user
     * already belongs to another account the answer is connect_switch.
     */
    private synchronized void ssoLogin(Request request) throws IOException {
        String platform = request.param("platform");
        String uid = request.param("uid");
        String token = request.param("access_token");
        if (platform == null || platform.isEmpty() || uid == null || uid.isEmpty() || token == null || token.isEmpty()) {
            error(request, "missing_param");
            return;
        }
        String key = platform + ":" + uid;
        Account current = sessions.get(request.param("session_key"));
        Account account = platformUsers.get(key);
        if (current != null && account != null && account != current) {
            error(request, "connect_switch");
            return;
        }
        if (account == null) {
            account = current != null ? current : newAccount(platform);
            platformUsers.put(key, account);
        }
        account.connects.add(platform);
        String session = newSession(account);
        server.record("auth", Json.object("way", "sso", "platform", platform, "uid", uid,
                "expires_in", request.param("expires_in"), "user_id", account.userId));
        request.success("data", userInfo(session, account));
    }

    /** Ends every session of the user. */
    private synchronized void logout(Request request) throws IOException {
        long userId = request.longParam("uid", 0);
        if (userId <= 0) {
            error(request, "missing_param");
            return;
        }
        for (Iterator<Account> it = sessions.values().iterator(); it.hasNext(); ) {
            if (it.next().userId == userId) {
                it.remove();
            }
        }
        server.record("auth", Json.object("way", "logout", "user_id", userId));
        request.success();
    }

    private Account newAccount(String platform) {
        Account account = new Account();
        account.userId = ++lastUserId;
        account.screenName = platform + "_user_" + account.userId;
        accounts.put(account.userId, account);
        return account;
    }

    private String newSession(Account account) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String session = StubServer.md5(bytes);
        sessions.put(session, account);
        return session;
    }

    private static Map<String, Object> userInfo(String session, Account account) {
        List<Object> connects = new ArrayList<Object>();
        for (String platform : account.connects) {
            connects.add(Json.object("platform", platform));
        }
        return Json.object("session_key", session, "user_id", account.userId, "screen_name", account.screenName,
                "connects", connects);
    }

    private static void error(Request request, String name) throws IOException {
        request.json(Json.object("message", "error", "data", Json.object("name", name)));
    }
}
