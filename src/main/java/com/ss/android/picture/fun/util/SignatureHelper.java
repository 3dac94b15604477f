/*
 * Reads a package's signing certificate and returns its MD5 as the key hash. Only a missing
 * package is caught; any other exception reaches the caller.
 */
package com.ss.android.picture.fun.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class SignatureHelper {

    /**
     * The key hash Weibo's authorisation asks for: the lowercase hex MD5 of the package's first
     * signing certificate. Null when the package or its signature cannot be read.
     */
    public static String getKeyHash(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    // Returns inside the loop, so only the first signature counts; an empty array
                    // falls through to null.
                    return Md5Utils.md5(signature.toByteArray());
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
