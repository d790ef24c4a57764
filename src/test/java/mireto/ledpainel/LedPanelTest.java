/*
 * Drives the app's screens through Robolectric as a user would and checks what each one shows.
 * Every test starts the app through Start, which pauses the choreographer so that frames and
 * animations advance only as much as Start.idle lets the clock move, and passes through the splash
 * into MainActivity. The full panel is opened by clicking its button and turning the activity that
 * click started into a real, laid-out activity. MainActivity's static fields carry state from one
 * screen to the next, so each test first sets them back to the values its assertions start from.
 */
package mireto.ledpainel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Each job of the app, run from the launcher activity as a user runs it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LedPanelTest {

    /** The app's static state as a new process has it. */
    @Before
    public void newProcess() {
        // Static fields are not reset when a new activity is created, so a value left by an
        // earlier test, such as a typed text or the blink flag, would otherwise reach the next
        // one.
        MainActivity.myString3 = "Hello!";
        // Both durations start at 4000 ms, the value the speed bar gives back at its middle step
        // of 14.
        MainActivity.time = MainActivity.temptime = 4000;
        MainActivity.blink = MainActivity.poup_up = false;
        MainActivity.colortext = Color.argb(255, 0, 235, 20);
        MainActivity.colorbackground = Color.argb(255, 50, 50, 50);
    }

    /**
     * Start.launch returns the splash; afterSplash lets its 1000 ms pass and opens the activity it
     * started.
     */
    private static MainActivity start() throws Exception {
        return Start.afterSplash(Start.launch());
    }

    /**
     * getNextStartedActivity also removes the intent from the shadow's queue, so a second call
     * opens a fresh full panel rather than the same intent.
     */
    private static fullpainel openFullPanel(MainActivity main) throws Exception {
        main.findViewById(R.id.botfull).performClick();
        return (fullpainel) Start.open(shadowOf(main).getNextStartedActivity());
    }

    /**
     * This only works on views whose background is a plain ColorDrawable; any other background
     * throws ClassCastException.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * A star counts as filled when its drawable was created from the filled-star resource id.
     */
    private static boolean starFilled(Activity activity, int id) {
        ImageView star = activity.findViewById(id);
        return shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_star_black_24dp;
    }

    /**
     * Gives 0 when the key was never written; the tests expect the number of starts so far, and -1
     * once the user has rated.
     */
    private static int ratePref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).getInt("rateapp", 0);
    }

    /** Runs the main thread until the view shows the given visibility, for at most 2 s. */
    private static void awaitVisibility(View view, int visibility) throws InterruptedException {
        // At most 100 rounds of 20 ms, which is 2 s. Each round sleeps real time as well as moving
        // the looper clock, so work that waits on wall time gets to run alongside work posted to
        // the main thread.
        for (int i = 0; i < 100 && view.getVisibility() != visibility; i++) {
            Thread.sleep(20);
            Start.idle(20); // a frame
        }
        // If 2 s pass without the change, this fails and shows the last visibility seen.
        assertEquals(visibility, view.getVisibility());
    }

    @Test
    public void splashShowsThenOpensMainAfterOneSecond() throws Exception {
        Activity splash = Start.launch();
        assertTrue(splash instanceof splash);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, splash.getRequestedOrientation());
        assertTrue(splash.getWindow().getDecorView().isShown());
        // Back does not end the splash; it still leaves on its own timer.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // At 900 ms nothing has started yet. The next 100 ms bring the total to the 1000 ms delay.
        Start.idle(900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        Start.idle(100);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void panelScrollsPaddedHelloRightToLeftInALoop() throws Exception {
        MainActivity main = start();
        String text = main.text1.getText().toString();
        // The index of 'H' is the length of the leading padding, and the next checks make the
        // trailing padding equally long.
        int pad = text.indexOf('H');
        assertEquals("Hello!", text.trim());
        assertEquals(pad, text.length() - pad - "Hello!".length());
        int screen = main.getResources().getDisplayMetrics().widthPixels;
        // The padding, times the measured width of textParam, must reach the screen width, so the
        // text starts and ends fully off screen.
        assertTrue(pad * main.textParam.getMeasuredWidth() >= screen);
        assertEquals(Color.rgb(0, 235, 20), main.text1.getCurrentTextColor());
        assertEquals(Color.rgb(50, 50, 50), color(main.findViewById(R.id.background1)));

        // The distance the scroll view can travel: the text's width minus the visible width.
        int range = main.text1.getWidth() - main.scrollView.getWidth();
        assertEquals(4000, main.objectAnimator.getDuration());
        assertEquals(ValueAnimator.INFINITE, shadowOf(main.objectAnimator).getActualRepeatCount());
        Start.idle(2000);
        int half = main.scrollView.getScrollX();
        // Halfway through the 4000 ms pass the scroll should be near half the range. For example,
        // with a range of 3000 px it expects 1500 ± 300.
        assertEquals(range / 2.0, half, range / 10.0);
        Start.idle(2500);
        // At 4500 ms the loop has restarted and is about 500 ms into its second pass, so the
        // offset is back below the halfway mark.
        assertTrue(main.scrollView.getScrollX() < half);
    }

    @Test
    public void okPutsTypedTextOnPanelAndRescalesTime() throws Exception {
        MainActivity main = start();
        int range = main.text1.getWidth() - main.scrollView.getWidth();
        InputMethodManager keyboard = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        main.gettext2.performClick();
        assertEquals(View.VISIBLE, main.popuptext.getVisibility());
        assertTrue(main.gettext1.hasFocus());
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        main.gettext1.setText("Welcome to the LED panel");
        main.botok.performClick();
        Start.idle(100);
        // The typed text is wrapped in the same padding string on both sides, and the field that
        // opened the popup shows the padded text too.
        String padded = main.myString + "Welcome to the LED panel" + main.myString;
        assertEquals(padded, main.text1.getText().toString());
        assertEquals(padded, main.gettext2.getText().toString());
        assertEquals(View.INVISIBLE, main.popuptext.getVisibility());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        int newRange = main.text1.getWidth() - main.scrollView.getWidth();
        assertTrue(newRange > range);
        // Duration is scaled by the new range, so pixels per millisecond stay the same. For
        // example, a range growing from 1000 to 2500 px turns 4000 ms into 10000 ms.
        assertEquals(newRange * 4000L / range, main.objectAnimator.getDuration());
        assertTrue(main.objectAnimator.isRunning());
    }

    @Test
    public void speedBarSteps200msAroundTheMiddle() throws Exception {
        MainActivity main = start();
        SeekBar speed = main.findViewById(R.id.velocidade);
        TextView label = main.findViewById(R.id.textvelocity);
        // The label shows progress + 1. Each step away from 14 changes the duration by 200 ms:
        // progress 0 gives 4000 + 14 × 200 = 6800, and progress 20 gives 4000 − 6 × 200 = 2800.
        assertEquals(28, speed.getMax());
        assertEquals(14, speed.getProgress());
        assertEquals("15x", label.getText().toString());
        speed.setProgress(0);
        assertEquals("1x", label.getText().toString());
        assertEquals(6800, main.objectAnimator.getDuration());
        speed.setProgress(14);
        assertEquals("15x", label.getText().toString());
        assertEquals(4000, main.objectAnimator.getDuration());
    }

    @Test
    public void textColorBarRecolorsTextAndFullPanel() throws Exception {
        MainActivity main = start();
        SeekBar bar = main.findViewById(R.id.Seek_Bar_Color);
        // Each setProgress recolors the text at once, with no idling, so the bar's listener
        // applies the color in the same call.
        bar.setProgress(64);
        assertEquals(Color.rgb(63, 63, 255), main.text1.getCurrentTextColor());
        bar.setProgress(96);
        assertEquals(Color.rgb(0, 127, 128), main.text1.getCurrentTextColor());
        // The full panel is a separate activity, yet it shows the color chosen here.
        assertEquals(Color.rgb(0, 127, 128), openFullPanel(main).text1.getCurrentTextColor());
        bar.setProgress(160);
        assertEquals(Color.rgb(127, 255, 0), main.text1.getCurrentTextColor());
        bar.setProgress(224);
        assertEquals(Color.rgb(255, 128, 0), main.text1.getCurrentTextColor());
    }

    @Test
    public void backgroundBarRecolorsPanelAndFullPanel() throws Exception {
        MainActivity main = start();
        SeekBar bar = main.findViewById(R.id.Seek_Bar_Color2);
        View background = main.findViewById(R.id.background1);
        bar.setProgress(128);
        assertEquals(Color.rgb(1, 1, 255), color(background));
        // Progress 0 gives back the default dark gray.
        bar.setProgress(0);
        assertEquals(Color.rgb(50, 50, 50), color(background));
        bar.setProgress(255);
        assertEquals(Color.rgb(204, 1, 0), color(background));
        assertEquals(Color.rgb(204, 1, 0), color(openFullPanel(main).findViewById(R.id.background2)));
    }

    @Test
    public void blinkTogglesTextAndStopsVisible() throws Exception {
        MainActivity main = start();
        View blink = main.findViewById(R.id.botblink);
        blink.performClick();
        // Three changes in turn show that blinking repeats rather than hiding the text just once.
        awaitVisibility(main.text1, View.INVISIBLE);
        awaitVisibility(main.text1, View.VISIBLE);
        awaitVisibility(main.text1, View.INVISIBLE);
        // Switching blink off makes the text visible at once. The 300 ms wait then checks that no
        // later tick hides it again.
        blink.performClick();
        assertEquals(View.VISIBLE, main.text1.getVisibility());
        Thread.sleep(300);
        Start.idle(20); // a frame
        assertEquals(View.VISIBLE, main.text1.getVisibility());

        // Leaving the screen while it blinks ends the blink and the scroll with it.
        blink.performClick();
        // The activity is destroyed while it is still blinking; its scroll animator must then be
        // stopped.
        main.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        assertFalse(main.objectAnimator.isRunning());
        // A new MainActivity must still be able to blink. The last click switches blink off before
        // the test ends.
        MainActivity next = start();
        next.findViewById(R.id.botblink).performClick();
        awaitVisibility(next.text1, View.INVISIBLE);
        next.findViewById(R.id.botblink).performClick();
    }

    @Test
    public void fullPanelShowsSameTextSpeedAndBlinkAndCloses() throws Exception {
        MainActivity main = start();
        ((SeekBar) main.findViewById(R.id.velocidade)).setProgress(20);
        main.findViewById(R.id.botblink).performClick();
        fullpainel full = openFullPanel(main);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, full.getRequestedOrientation());
        assertTrue((full.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("Hello!", full.text1.getText().toString().trim());
        // The full panel takes the speed and the blink that were chosen on the main screen.
        assertEquals(2800, full.objectAnimator.getDuration());
        assertTrue(full.objectAnimator.isRunning());
        awaitVisibility(full.text1, View.INVISIBLE);

        full.findViewById(R.id.imageView2).performClick();
        assertTrue(full.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(full);
        // The full panel's worker thread is read through reflection and must end within 1 s of
        // destroy.
        Thread worker = ReflectionHelpers.getField(full, "t");
        worker.join(1000);
        assertFalse(worker.isAlive());
        assertFalse(full.objectAnimator.isRunning());
        // Back also closes a second full panel.
        fullpainel again = openFullPanel(main);
        again.onBackPressed();
        assertTrue(again.isFinishing());
        main.findViewById(R.id.botblink).performClick();
    }

    @Test
    public void rateFillsStarsAndFiveOpensStoreWhileOneCloses() throws Exception {
        MainActivity main = start();
        View popup = main.findViewById(R.id.popuprate);
        main.findViewById(R.id.botrate).performClick();
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.finger).getVisibility());
        // Stars fill one every 350 ms, so after 350 ms only the first is filled, and after 5 × 350
        // = 1750 ms all five are.
        Start.idle(350);
        assertTrue(starFilled(main, R.id.star1));
        assertFalse(starFilled(main, R.id.star2));
        Start.idle(4 * 350);
        assertTrue(starFilled(main, R.id.star5));

        main.findViewById(R.id.star5).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Five stars open the store page for this app's own package.
        assertEquals("market://details?id=mireto.ledpainel", store.getDataString());
        assertEquals(View.INVISIBLE, popup.getVisibility());
        assertFalse(MainActivity.poup_up);
        // After rating, the counter is set to -1.
        assertEquals(-1, ratePref());

        main.findViewById(R.id.botrate).performClick();
        // One star closes the prompt without starting any activity.
        main.findViewById(R.id.star1).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.INVISIBLE, popup.getVisibility());
    }

    @Test
    public void storeFallsBackToWebPageWithoutMarketApp() throws Exception {
        MainActivity main = start();
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=mireto.ledpainel"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities on, starting an intent that no activity resolves throws. The market
        // link therefore fails, and the web link, which resolves to the registered browser, is
        // started instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.botrate).performClick();
        main.findViewById(R.id.star5).performClick();
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void ratePromptShowsByItselfOnThirdStartOnly() throws Exception {
        // The counter reads 1 and then 2; the third start shows the prompt and sets -1, which also
        // keeps it hidden on the fourth start.
        for (int startNo = 1; startNo <= 4; startNo++) {
            MainActivity main = start();
            int shown = main.findViewById(R.id.popuprate).getVisibility();
            assertEquals(startNo == 3 ? View.VISIBLE : View.INVISIBLE, shown);
            assertEquals(startNo >= 3 ? -1 : startNo, ratePref());
            main.finish();
        }
    }

    @Test
    public void backClosesOpenPopupBeforeLeaving() throws Exception {
        MainActivity main = start();
        // With the text popup open, back closes it and the activity stays.
        main.gettext2.performClick();
        main.onBackPressed();
        assertEquals(View.INVISIBLE, main.popuptext.getVisibility());
        assertFalse(main.isFinishing());

        View rate = main.findViewById(R.id.popuprate);
        // With the rate popup open, a down and up at gettext2's center must not open the text
        // popup, so the popup takes the touch.
        main.findViewById(R.id.botrate).performClick();
        // A tap on the popup over gettext2 stays on the popup.
        int[] at = new int[2];
        main.gettext2.getLocationInWindow(at);
        float x = at[0] + main.gettext2.getWidth() / 2f, y = at[1] + main.gettext2.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        Start.idle(20); // a frame
        assertEquals(View.INVISIBLE, main.popuptext.getVisibility());

        // The first back closes the rate popup, and only the second one finishes the activity.
        main.onBackPressed();
        assertEquals(View.INVISIBLE, rate.getVisibility());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void bannerFillsAdViewAndInterstitialShowsAfterOkThenReloads() throws Exception {
        MainActivity main = start();
        FrameLayout container = main.findViewById(R.id.adView);
        // The container holds exactly one banner view.
        assertEquals(1, container.getChildCount());
        AdView banner = (AdView) container.getChildAt(0);
        float density = main.getResources().getDisplayMetrics().density;
        // The banner width is given in dp. For example, a 1080 px container at density 3.0 gives
        // 360.
        assertEquals((int) (container.getWidth() / density), banner.getAdSize().getWidth());

        // The interstitial load posts its result to the main looper, which already ran while the
        // app started, so an ad is stored by now.
        Object loaded = ReflectionHelpers.getStaticField(MainActivity.class, "mInterstitial");
        assertNotNull(loaded);
        main.gettext2.performClick();
        main.botok.performClick();
        // One frame lets the posted load callback run.
        Start.idle(20); // a frame
        Object reloaded = ReflectionHelpers.getStaticField(MainActivity.class, "mInterstitial");
        assertNotNull(reloaded);
        // A different object shows that a new ad was loaded after the first one was used.
        assertNotSame(loaded, reloaded);
    }
}
