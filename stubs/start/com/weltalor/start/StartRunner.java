/*
 * The start runner: does the Android host's part (not rebuilt here) under Robolectric, and no more.
 * It starts the backend stand-in, launches the manifest's launcher activity with the app's own
 * application class, and opens each screen the app itself asks for. Every screen reached is printed
 * (activity name and visible texts) and saved as a PNG under target/start/. Given a staff account
 * (-Dstart.phone, -Dstart.password) it signs in on LoginActivity as a user would.
 *
 *   mvn -B test -Dtest=StartRunner -Dsurefire.failIfNoSpecifiedTests=false -Dstart.phone=13800000001 -Dstart.password=123456
 */
package com.weltalor.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weltalor.AppDriver;
import com.weltalor.activities.home.LoginActivity;
import com.weltalor.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer();
        System.out.println("backend stand-in: " + server.start());
        String phone = System.getProperty("start.phone");
        String password = System.getProperty("start.password", "");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int n = 1; intent != null && n <= 10; n++) {
            Activity activity = AppDriver.launch(intent);
            show(activity, n);
            if (activity instanceof LoginActivity) {
                if (phone == null) {
                    System.out.println("(no -Dstart.phone given: stopping at the login screen)");
                    break;
                }
                AppDriver.typeAndSignIn(activity, phone, password);
            }
            intent = AppDriver.nextStarted(10_000);
            if (intent == null && ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        server.stop();
    }

    /** 打印页面名和可见文字，存 PNG */
    private static void show(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== screen " + n + ": " + activity.getClass().getName());
        System.out.println("   " + String.join(" | ", texts));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/" + n + "_" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) text = ((EditText) view).getHint();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
