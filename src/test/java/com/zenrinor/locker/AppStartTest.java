/*
 * Robolectric test of the app's launch in native graphics mode: it starts five local servers,
 * creates SettingsActivity from the launcher intent, checks that LockerService was asked to start
 * and runs it, then gathers every visible non-empty text on screen and saves a PNG of the window.
 */
package com.zenrinor.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrinor.locker.settings.SettingsActivity;
import com.zenrinor.stubs.FeedbackServer;
import com.zenrinor.stubs.GeocodeServer;
import com.zenrinor.stubs.ThemeStoreServer;
import com.zenrinor.stubs.WeatherImageServer;
import com.zenrinor.stubs.WeatherServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start (README): the stand-in servers come up, the launcher intent creates SettingsActivity as the
 * home screen would, the texts the screen shows are printed and a picture of it is written to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsMainSettingsAndStartsTheLockerService() throws Exception {
        WeatherServer.start();
        WeatherImageServer.start();
        GeocodeServer.start();
        ThemeStoreServer.start();
        FeedbackServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Taken from the package manager, this is the intent the home screen would send for the
        // package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The first service start recorded after setup must be LockerService; the controller then
        // creates it and delivers one start command (flags 0, start id 1) before the running
        // check.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockerService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LockerService.class, service).create().startCommand(0, 1);
        assertTrue(LockerService.isRunning());

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen texts: " + texts);
        // Texts are matched whole, so the start-locker string must be the entire text of some
        // visible TextView.
        assertTrue(texts.contains(activity.getString(R.string.settings_start_locker)));

        // The path is relative to the working directory; mkdirs creates target/start if it is
        // missing.
        File out = new File("target/start/settings.png");
        out.getParentFile().mkdirs();
        // Native graphics mode makes drawing the decor view into a bitmap of its laid-out size
        // yield real pixels; PNG is lossless, so the quality 100 has no effect.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream png = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screen picture: " + out.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // Walks the tree depth first; a view that is not VISIBLE is skipped with its whole
        // subtree, and empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
