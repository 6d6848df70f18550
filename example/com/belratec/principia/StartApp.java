package com.belratec.principia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belratec.principia.Activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would, with the backend's stand-in up: launches MainActivity under Robolectric, follows
 * the screens it opens, and writes a screenshot of the one that shows to target/screenshots/start.png.
 * Run by the README's start command (mvn test -Pstart); it is an example, not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        Harness.startBackend();
        try {
            Activity top = Robolectric.buildActivity(MainActivity.class).setup().get();
            for (Intent next; (next = shadowOf(top).getNextStartedActivity()) != null; ) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                top = Robolectric.buildActivity(type, next).setup().get();
            }
            Harness.idle();
            View root = top.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screenshots/start.png").getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png + " (showing " + top.getClass().getSimpleName() + ")");
        } finally {
            Harness.stopBackend();
        }
    }
}
