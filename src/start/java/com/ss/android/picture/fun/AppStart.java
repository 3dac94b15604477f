/*
 * Runs the app's cold start as a single Robolectric test and saves a picture of every screen it
 * reaches. start() first gives the shadow package manager and camera a back camera, then turns the
 * manifest's launcher activity into an explicit intent. It then loops: build and show the
 * activity, let the main looper run, save the window, and take the next activity the app asked to
 * start. View.save turns a shown activity's decor view into a bitmap and a PNG file, so it has to
 * run after the activity is visible.
 */
package com.ss.android.picture.fun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import stubserver.StubServer;

/**
 * The app's start: brings up the stub server, lets Robolectric start PictureFunApplication and the
 * launcher activity from the manifest as a phone with a back camera would, follows every screen the
 * app opens by itself, and writes a picture of each to target/start/. Run it with
 * {@code mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the application code runs and stopped only after the last screen, so
        // every screen's network calls find it up.
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // With the camera feature on and a back-facing camera at id 0, camera checks in the app
        // see the same hardware as on a phone.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);

        // As a launcher starts an app: its MAIN/LAUNCHER activity in a new task.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Resolved from the manifest, so the package must declare a MAIN/LAUNCHER activity;
        // otherwise launcher is null and the next line fails.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        // Making the intent explicit gives getComponent() a value for the first pass of the loop;
        // intents the app starts later must also name their component.
        intent.setClassName(app, launcher.activityInfo.name);
        // The start.dir system property overrides the output folder, which otherwise is
        // target/start under the working directory; mkdirs leaves an existing folder as it is.
        File dir = new File(System.getProperty("start.dir", "target/start"));
        dir.mkdirs();
        // Ends when the app starts nothing more or after five screens; e.g. launcher A starting B
        // gives 1-A.png and 2-B.png, then a null intent stops the loop.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // visible() attaches the window, so the decor view has a size when it is drawn.
            Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            // Advancing the main looper by two seconds runs posted and delayed tasks, so a screen
            // that starts the next one after a short delay has done so before
            // getNextStartedActivity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            View.save(activity, new File(dir, screen + "-" + type.getSimpleName() + ".png"));
            System.out.println("screen " + screen + ": " + type.getName());
            // Takes the oldest activity start the application recorded, or null when there is
            // none.
            intent = shadowOf(app).getNextStartedActivity();
        }
        StubServer.stop();
    }

    /** Draws the activity's window into a PNG. */
    static final class View {
        /**
         * Draws the whole window, system decor included, at the decor's current size into an
         * ARGB_8888 bitmap, then writes it out as PNG, replacing any file of the same name.
         */
        static void save(Activity activity, File file) throws Exception {
            android.view.View decor = activity.getWindow().getDecorView();
            // Clamped to 1 because Bitmap.createBitmap rejects a zero width or height, as an
            // unlaid-out decor would report.
            int width = Math.max(decor.getWidth(), 1);
            int height = Math.max(decor.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            FileOutputStream out = new FileOutputStream(file);
            out.write(png.toByteArray());
            out.close();
        }
    }
}
