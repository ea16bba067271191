package com.qualaro.lqwbps;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.qualaro.lqwbps.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, in Robolectric as the host: the stub backend runs, the launcher opens, the splash
 * time passes, and the screen that shows is printed and saved as target/start.png.
 * Run it with: mvn test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        if (System.getProperty("login") != null) {
            loginAs(System.getProperty("login"));
        }
        Activity splash = start(WelcomeActivity.class, new android.content.Intent());
        Thread.sleep(2700);
        Activity screen = next(splash);
        waitUntil(() -> true);
        Thread.sleep(500);
        waitUntil(() -> true);
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
