/*
 * Robolectric test that launches the app's launcher activity against a local server from
 * StandInServer, whose URL it passes through the ServerHost system property. It polls the first
 * screen, clicking the agreement dialog's accept button whenever that dialog is showing, until
 * another activity starts or 15 seconds pass. It then builds that activity, idles the main looper
 * for another 1.5 seconds, prints every visible text and writes a PNG of the window. The finally
 * block clears the property and stops the server whatever the outcome.
 */
package com.app.micaihu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.micaihu.view.main.dialog.MainAgreeDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.core.net.interceptor.ServerHost;
import standin.server.StandInServer;

/**
 * The start command (the host's part only): the stand-in server on loopback, the app's launcher
 * activity from the manifest, the agreement accepted, the splash run until the main screen
 * shows; prints the texts on screen and saves target/start.png. Run: mvn -o -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server pick a free port, and its URL is published before any activity is
        // created.
        StandInServer server = StandInServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.url());
        try {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            Activity screen = open(launch);
            Intent next;
            long end = System.currentTimeMillis() + 15000;
            // the user's part: accept the agreement if asked, then wait for the next screen
            while ((next = shadowOf(screen).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
                Fragment agree = ((FragmentActivity) screen).getSupportFragmentManager()
                        .findFragmentByTag(MainAgreeDialogFragment.class.getSimpleName());
                // The dialog can be added before its view exists, so the click waits until a view
                // is present.
                if (agree != null && agree.isAdded() && agree.getView() != null) {
                    agree.requireView().findViewById(R.id.tvAgree).performClick();
                }
                // Runs queued main-thread work under Robolectric's paused looper, while the sleep
                // gives background threads real time to finish.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            if (next == null) {
                throw new AssertionError("the main screen did not open");
            }
            screen = open(next);
            // let the first requests of the main screen answer
            end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("== " + screen.getClass().getName());
            printTexts(root);
            // The bitmap takes the decor view's laid-out size, which follows the screen set by the
            // @Config qualifiers.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png").getAbsoluteFile();
            try (OutputStream out = new FileOutputStream(png)) {
                // The quality argument is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot " + png);
        } finally {
            System.clearProperty(ServerHost.PROPERTY);
            server.stop();
        }
    }

    private static Activity open(Intent intent) {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> type;
        try {
            // The class named by the intent's component is loaded by name and must be an Activity
            // subclass, or the test fails with an AssertionError.
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " is not in the build (see build/left-out.txt)");
        }
        // setup drives the activity through create, start, resume and visible, and idling
        // afterwards runs work posted during those steps.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void printTexts(View view) {
        // Hidden subtrees are skipped whole, since isShown is false for any view with a
        // non-visible ancestor.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                // Newlines become spaces so each text prints on one line.
                System.out.println(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
