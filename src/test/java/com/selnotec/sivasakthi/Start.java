/*
 * Runs the app in Robolectric as a scripted session: Main5Activity is set up, and its screen is
 * printed. Each entry of the comma-separated taps system property is then performed in order, with
 * the screen printed after it. next and previous click button4 and button5, and back calls
 * onBackPressed. Any other entry, including the single empty entry from an unset property, is
 * skipped without printing. Finally the decor view is drawn into a bitmap.
 */
package com.selnotec.sivasakthi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** The start: Robolectric hosts the app, taps, prints the screen's texts and writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Main5Activity activity = Robolectric.buildActivity(Main5Activity.class).setup().get();
        show(activity, "launch");
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.equals("next") || tap.equals("previous")) {
                activity.findViewById(tap.equals("next") ? R.id.button4 : R.id.button5).performClick();
            } else if (tap.equals("back")) {
                activity.onBackPressed();
            } else {
                continue;
            }
            show(activity, tap);
        }
        View window = activity.getWindow().getDecorView();
        // Sized from the decor view as laid out by setup; a zero width or height makes
        // createBitmap throw. Native graphics mode is what lets draw put real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void show(Main5Activity activity, String step) {
        // Counted before idling, so a toast is printed only if one had been shown before the
        // queued work ran. The reset then zeroes the count for the next step.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + step);
        print(activity.findViewById(android.R.id.content));
        if (toasts > 0) {
            System.out.print("toast: ");
            print(ShadowToast.getLatestToast().getView());
            ShadowToast.reset();
        }
        // getNextStartedActivity consumes the intent, so each started activity is reported once,
        // at the step that started it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("started: " + started.getComponent().getClassName());
        }
    }

    /** Prints the visible texts in the layout's order, which is the screen's. */
    private static void print(View view) {
        // A hidden or gone view skips its whole subtree. Buttons are TextViews, so their labels
        // print too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
