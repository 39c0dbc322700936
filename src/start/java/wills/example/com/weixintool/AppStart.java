/*
 * Looks up the launcher activity's class from the launch intent and runs it up to visible. It then
 * lets queued main-thread work finish, lays out and draws the window's decor view into a
 * screen-sized bitmap, and writes that bitmap as a PNG. A missing launcher entry leaves launch
 * null and stops the run with an exception.
 */
package wills.example.com.weixintool;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user would, under Robolectric: the Application from the manifest, then the
 * manifest's launcher activity, and saves the home screen as target/home.png. Not a test: it runs
 * only through the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the home screen is drawn in its resumed state.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        ShadowLooper.idleMainLooper();

        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        View decor = activity.getWindow().getDecorView();
        // The qualifiers w360dp-h640dp-xhdpi mean 2x density, so the screen is 720 by 1280 pixels.
        // Measuring and laying out with exactly those sizes makes the drawing fill the whole
        // bitmap.
        decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));

        // The path is relative to the working directory, and the target folder must already exist
        // or opening the stream fails.
        File png = new File("target", "home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(app.getClass().getName() + " started " + cls.getName()
                + "; home screen saved to " + png.getAbsolutePath());
    }
}
