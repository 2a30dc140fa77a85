/*
 * Robolectric tests for Main5Activity that feed it a generated JSON database through the Firebase
 * database classes and check what the screen shows. Each test calls open, which writes one node
 * per English weekday name and points the system property at that file. It then idles the main
 * looper so the posted read is delivered before any assertion. tap and assertDay check the loading
 * sequence and the entries for a day counted from today. assertDay recomputes the expected date
 * from the clock, so the offset given to tap must be the running total of all next and previous
 * taps so far.
 */
package com.selnotec.sivasakthi;

import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class Main5ActivityTest {
    /**
     * Paired by index with VIEWS: the value under KEYS[i] is expected in view VIEWS[i]. For
     * example, subahorI4 (index 3) appears in textView86.
     */
    private static final String[] KEYS = {"subahorI1", "subahorI2", "subahorI3", "subahorI4", "subahorI5",
            "raaguKaalam", "yemankandam", "kuligan", "sulam"};
    private static final int[] VIEWS = {R.id.textView83, R.id.textView84, R.id.textView85, R.id.textView86,
            R.id.textView87, R.id.textView89, R.id.textView91, R.id.textView93, R.id.textView95};

    /**
     * Reassigned by each open, so a test that opens twice asserts only on the second activity.
     */
    private Main5Activity activity;

    /** Opens the app on a database whose weekday nodes hold values such as Monday3, and r at index r. */
    private void open(int r) throws Exception {
        JSONObject database = new JSONObject();
        // Keyed by English weekday names, the same spelling that assertDay's EEEE format produces.
        for (String day : new DateFormatSymbols(Locale.ENGLISH).getWeekdays()) {
            JSONObject node = new JSONObject();
            for (int i = 0; i < KEYS.length; i++) {
                // With r = 3, every day holds "r" under subahorI4 and values such as "Monday0"
                // under the other keys. r = -1 matches no index, so no row is marked.
                node.put(KEYS[i], i == r ? "r" : day + i);
            }
            database.put(day, node);
        }
        Files.writeString(Path.of("target/database.json"), database.toString());
        // The property is process-wide and outlives the test, so every test that builds the
        // activity sets it first.
        System.setProperty("firebase.database", "target/database.json");
        activity = Robolectric.buildActivity(Main5Activity.class).setup().get();
        // DatabaseReference posts each read to the main looper, so the screen is filled only after
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Taps a button: the content hides until the looper delivers the day at offset from today. */
    private void tap(int button, int offset) {
        activity.findViewById(button).performClick();
        // Checked before idling: the click itself must hide the content and show the loading
        // image, before any read is delivered.
        assertEquals(INVISIBLE, visibility(R.id.relative4));
        assertEquals(VISIBLE, visibility(R.id.imageView4));
        shadowOf(Looper.getMainLooper()).idle();
        assertDay(offset);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertDay(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        String day = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendar.getTime());
        // The date uses the default locale's dd-MM-yyyy pattern, while the weekday is forced to
        // English to match the database keys.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime()), text(R.id.textView));
        assertEquals(day, text(R.id.textView81));
        // The textView16 marker is expected only when the shown day is today.
        assertEquals(offset == 0 ? VISIBLE : INVISIBLE, visibility(R.id.textView16));
        for (int i = 0; i < VIEWS.length; i++) {
            assertEquals(day + i, text(VIEWS[i]));
        }
        // Loading finished: the content is shown and the loading image is hidden.
        assertEquals(VISIBLE, visibility(R.id.relative4));
        assertEquals(INVISIBLE, visibility(R.id.imageView4));
    }

    @Test
    public void opensOnTodaysEntries() throws Exception {
        open(-1);
        assertDay(0);
    }

    @Test
    public void valueRHidesItsRow() throws Exception {
        // open(3) marks subahorI4, shown in textView86. open(4) moves the mark to textView87, so
        // the hidden row follows the value, not a fixed view.
        open(3);
        assertEquals(INVISIBLE, visibility(R.id.textView86));
        assertEquals(VISIBLE, visibility(R.id.textView87));
        open(4);
        assertEquals(VISIBLE, visibility(R.id.textView86));
        assertEquals(INVISIBLE, visibility(R.id.textView87));
    }

    @Test
    public void nextShowsTomorrow() throws Exception {
        open(-1);
        tap(R.id.button4, 1);
        activity.findViewById(R.id.button4).performClick();
        // This runs in post order during the next idle: after the read for the second next (offset
        // 2) and before the read for the previous tap. It therefore requires the superseded answer
        // to leave the content hidden. The net offset is 1 + 1 - 1 = 1.
        new Handler(Looper.getMainLooper()).post(() -> assertEquals(INVISIBLE, visibility(R.id.relative4)));
        tap(R.id.button5, 1);
    }

    @Test
    public void previousShowsYesterday() throws Exception {
        open(-1);
        // Previous from today gives -1. Next then returns to 0, where textView16 shows again.
        tap(R.id.button5, -1);
        tap(R.id.button4, 0);
    }

    @Test
    public void noNetworkShowsToastAndHidesLoadingImage() throws Exception {
        // With no active network, launch must show a toast whose view is toast_root. A tap must
        // show a second toast, and the loading image must stay hidden.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open(-1);
        assertEquals(R.id.toast_root, ShadowToast.getLatestToast().getView().getId());
        activity.findViewById(R.id.button4).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(INVISIBLE, visibility(R.id.imageView4));
    }

    @Test
    public void eachBannerContainerHoldsAnAdView() throws Exception {
        open(-1);
        // Each container must hold exactly one child, and that child must be an AdView.
        for (int id : new int[] {R.id.ad_view_container41, R.id.ad_view_container43, R.id.ad_view_container45}) {
            assertEquals(1, ((ViewGroup) activity.findViewById(id)).getChildCount());
            assertEquals(AdView.class, ((ViewGroup) activity.findViewById(id)).getChildAt(0).getClass());
        }
    }

    @Test
    public void backOpensMain3Activity() throws Exception {
        open(-1);
        activity.onBackPressed();
        // The back press must start Main3Activity, read from the intent recorded on the activity's
        // shadow.
        assertEquals(Main3Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreadableDatabaseKeepsLoadingImage() throws Exception {
        // Points at a file that doesn't exist, without calling open. The read throws, so
        // onCancelled is delivered instead of onDataChange, and the activity must keep the content
        // hidden and the loading image visible.
        System.setProperty("firebase.database", "target/missing.json");
        activity = Robolectric.buildActivity(Main5Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(INVISIBLE, visibility(R.id.relative4));
        assertEquals(VISIBLE, visibility(R.id.imageView4));
    }
}
