package cn.alvorix.serveartlets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.alvorix.serveartlets.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start, not a test: Robolectric is the Android host. It creates MyApp from the
 * manifest, launches the launcher activity with the backend stand-in running on this machine, lets
 * the app go on by itself, then prints the screen it reached with its visible text and writes a
 * PNG of it to target/screen.png. -Dstart=first (a first run, the default), login (the first-run
 * flag set, no token) or main (signed in as the seeded user). Run: see the README.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost extends AppTest {

    @Test
    public void run() throws Exception {
        String start = System.getProperty("start", "first");
        if (!start.equals("first")) {
            PrefUtils.putBoolean("First_In_App", true);
        }
        if (start.equals("main")) {
            signIn(PHONE);
        }
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(intent);
        long quietUntil = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < quietUntil) {
            settle();
            Intent next = started();
            if (next != null) {
                screen = open(next);
                quietUntil = System.currentTimeMillis() + 3000;
            }
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println(texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png.getAbsolutePath());
    }

    private static Activity open(Intent intent) throws IOException, ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
