/*
 * Boots the app the way a launcher would and saves a picture of its first screen. The package
 * manager's launch intent names the activity class, and Robolectric runs that activity through its
 * lifecycle. The window's root view is then drawn into a bitmap, which is written out as a PNG.
 */
package com.GalviLor.neonlightphotoeditor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command, not a test: Robolectric, the host, creates the Application that the
 * manifest names, launches the manifest's launcher activity and writes a PNG of its window to the
 * path in -Dout (target/app-start.png by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity up to resumed and visible, so the decor view is attached and
        // laid out; before that its width and height are 0, and createBitmap would throw.
        View window = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        String out = System.getProperty("out", "target/app-start.png");
        try (FileOutputStream file = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println(app.getClass().getName() + " started " + launcher.getName() + "; wrote " + out);
    }
}
