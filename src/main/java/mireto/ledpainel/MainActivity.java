/*
 * Shows user text as a scrolling LED-style panel: the text is padded with spaces about one screen
 * wide on each side, and an endless ObjectAnimator drives the HorizontalScrollView's scrollX from
 * the left edge to its maximum. Tapping the text field opens an edit popup, and its OK button
 * applies the new text, rebuilds the animation after the next layout with a duration scaled to
 * keep the speed, then shows an interstitial ad if one is loaded. A seek bar shifts the duration
 * around temptime. Static fields (popup flag, blink flag, colors, last text) are shared with the
 * buttons helper and the blink worker.
 */
package mireto.ledpainel;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MainActivity extends AppCompatActivity {

    /**
     * True while the text-edit popup is open; onBackPressed then closes popups instead of leaving
     * the screen.
     */
    public static boolean poup_up;

    /**
     * Both are filled by LoadSp from the private "pref" store, with rateapp defaulting to 0.
     */
    public static int rateapp;
    public static SharedPreferences sharedPref;
    /**
     * Shared switch for the blink worker: buttons sets and clears it, and the worker loops only
     * while it is true.
     */
    static boolean  blink;

    /**
     * Starting colors; the two color seek bars in buttons overwrite these statics as they move.
     */
    static int colorbackground = Color.argb(255, 50, 50, 50);
    static int colortext = Color.argb(255, 0, 235, 20);
    TextView text1;
    HorizontalScrollView scrollView;
    ObjectAnimator objectAnimator;
    /**
     * value is the current maximum scrollX, value2 the one from the first layout (the speed
     * baseline), valueSpace the measured width of textParam and qtdSpace how many of those fit
     * across the screen.
     */
    int qtdSpace, value, value2, valueSpace; float larguraTela=0;
    /**
     * time is the running animation duration in ms; temptime is the duration the speed bar treats
     * as its middle position.
     */
    static int time = 4000, temptime = 4000;
    /**
     * Duration that corresponds to the baseline scroll distance value2.
     */
    int timePadrao = 4000;
    /**
     * Padding built once in startV and reused around every new text in tratartext.
     */
    String myString = "";
    /**
     * Static, so the last applied text survives while the process lives and is shown again when
     * startV rebuilds the panel.
     */
    static String myString3 = "Hello!";
    String myString2 = "";
    Button botok;
    EditText gettext1;
    SeekBar seekBarVelocidade;
    TextView gettext2, textxvelocity, textParam;

    View popuptext;
    buttons mButtons;

    //bannerview
    private AdView adView;
    /**
     * Makes sure the banner is loaded only on the first layout pass.
     */
    private boolean initialLayoutComplete = false;
    private FrameLayout adContainerView;

    //Interstitial
    private static InterstitialAd mInterstitial;
    /**
     * Kept so the anonymous click listener can hand the activity to adsinterstitial.
     */
    private Activity mActivity;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";

    /**
     * Order matters: startV creates mButtons and finds every view, so the listeners, the scroll
     * animation, the speed bar and the rate call all have to come after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mActivity = this;

        startAdsandLoad();

        LoadSp();
        startV();
        startBot();
        startScrollView();
        startSbVelocidade();
        mButtons.mRate.rateappcall();
    }

    /**
     * Opens the private "pref" store and reads the rate counter, defaulting to 0 when it has never
     * been saved.
     */
    private void LoadSp(){
        sharedPref = getSharedPreferences("pref", MODE_PRIVATE);
        rateapp = sharedPref.getInt("rateapp", 0);
    }

    /**
     * Looks up the views, creates the buttons helper (which wires the color, blink, full-screen
     * and rate controls) and builds the padded text that makes the message enter from the right
     * and leave to the left.
     */
    public void startV(){
        mButtons = new buttons(this);
        seekBarVelocidade = findViewById(R.id.velocidade);
        popuptext = findViewById(R.id.popuptext);
        scrollView = findViewById(R.id.hsv1);
        gettext1 = findViewById(R.id.gettext1);
        gettext2 = findViewById(R.id.gettext2);
        textxvelocity = findViewById(R.id.textvelocity);
        textParam = findViewById(R.id.textParam1);
        text1 = findViewById(R.id.text1);
        botok = findViewById(R.id.botok);
        text1.setSelected(true);
        text1.setTextColor(Color.argb(255, 0, 235, 20));
        text1.setText("");
        // Measuring with unspecified specs gives the natural width before any layout pass, so it
        // can be used right away.
        textParam.measure(0, 0);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        valueSpace = textParam.getMeasuredWidth();
        larguraTela = displayMetrics.widthPixels;
        // For example, a 1080 px screen and a 20 px textParam give 54, and the loop below then
        // appends 55 spaces.
        qtdSpace = (int) larguraTela / valueSpace;
        // pad the text with spaces on both sides so it scrolls in and out of the screen
        for (int i = 0; i <= this.qtdSpace; ++i) {
            this.myString = this.myString.concat(" ");
        }
        String painelText = myString + myString3 + myString;
        text1.setText(painelText);
    }

    /**
     * The text field opens the popup, focuses the editor and asks for the soft keyboard; OK
     * applies the text, hides the popup and tries to show an interstitial.
     */
    public void startBot(){
        gettext2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuptext.setVisibility(View.VISIBLE);
                poup_up = true;
                gettext1.setSelected(true);
                // Puts the caret after the existing text so the user can keep typing.
                gettext1.setSelection(gettext1.getText().length());
                gettext1.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(inputManager != null) {
                    inputManager.showSoftInput(gettext1, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        botok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tratartext();
                popuptext.setVisibility(View.INVISIBLE);
                poup_up = false;
                // Runs after every OK; if no interstitial is loaded it only logs.
                adsinterstitial(mActivity);
            }
        });

    }

    /**
     * Waits for the first layout, because the child and viewport widths are 0 before it.
     */
    public void startScrollView(){
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener () {
            public void onGlobalLayout() {
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Content width minus viewport width is the largest scrollX, so the animation ends
                // with the right edge of the text at the screen edge.
                value = (scrollView.getChildAt(0).getWidth() - scrollView.getWidth());
                // Stored as the baseline distance that tratartext scales new durations against.
                value2 = value;
                // With one value, ofInt animates from the current scrollX (0 at start) to value,
                // and each infinite repeat jumps back to the start.
                objectAnimator = ObjectAnimator.ofInt(scrollView, "scrollX", value);
                objectAnimator.setDuration(time);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                objectAnimator.start();
            }
        });
    }

    /**
     * Range 0 to 28 with the middle (14) as the default speed, set before the listener so no
     * callback fires for it.
     */
    public void startSbVelocidade(){
        seekBarVelocidade.setMax(28);
        seekBarVelocidade.setProgress(14);
        textxvelocity.setText(getResources().getString(R.string.text14x));
        seekBarVelocidade.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress_value, boolean isChanged) {
                // The label runs from 1x at the left end to 29x at the right end.
                String velocityLabel = progress_value + 1 + "x";
                if (progress_value != 14) {
                    // Each step away from the middle changes the duration by 200 ms: with temptime
                    // 4000, progress 0 gives 6800 ms (slower) and 28 gives 1200 ms (faster).
                    time = temptime + (14 - progress_value) * 200;
                    try {
                        objectAnimator.setDuration(time);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    textxvelocity.setText(velocityLabel);
                } else {
                    time = temptime;
                    objectAnimator.setDuration(time);
                    textxvelocity.setText(velocityLabel);
                }
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Wraps the typed text in the saved padding, shows it in both text views, then restarts the
     * scroll once the new width is laid out.
     */
    public void tratartext(){
        myString2 = myString + gettext1.getText() + myString;
        // Keeps the bare text without padding.
        myString3 = String.valueOf(gettext1.getText());
        gettext2.setText(myString2);
        text1.setText(myString2);
        // The old animation is stopped and the view is reset to 0 because the new single-value
        // animator starts from the current scrollX.
        objectAnimator.cancel();
        scrollView.scrollTo(0,0);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener () {
            public void onGlobalLayout() {
                // Removed at once so each text change rebuilds the animation only once.
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                value = (scrollView.getChildAt(0).getWidth() - scrollView.getWidth());
                // keep the scroll speed proportional to the new text width
                time = Math.abs((value * timePadrao)/value2);
                // Example: with value2 = 2000 and a new value of 3000, time is 3000 × 4000 / 2000
                // = 6000 ms; it becomes the new middle of the speed bar, so later bar moves offset
                // from it.
                temptime = time;
                System.out.println("Time: " + time);
                objectAnimator = ObjectAnimator.ofInt(scrollView, "scrollX", value);
                objectAnimator.setDuration(time);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                objectAnimator.start();
            }
        });
        hideKb(gettext1);
    }

    /**
     * Hides both the rate and the text popups and clears the popup flag, so the next back press
     * leaves the screen.
     */
    private void closeAllPop(){
        mButtons.mRate.popuprate.setVisibility(View.INVISIBLE);
        popuptext.setVisibility(View.INVISIBLE);
        poup_up =false;
    }

    /**
     * Has the View-argument shape that layout onClick attributes call; it only logs.
     */
    public void nothing(View view) {
        System.out.println("INFO: NOTHING");
    }

    /**
     * Hides the keyboard through the window token of the given editor.
     */
    public void hideKb(EditText mEditText)
    {
        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputManager != null) {
            inputManager.hideSoftInputFromWindow(mEditText.getWindowToken(),0);
        }
    }

    /*
      BANNER SESSION N INTERSTICIAL
     */
    private void startAdsandLoad() {
        // The completion callback does nothing, and the banner and interstitial loads below start
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        startAdsBanner();
        startAdsInterstitial();
    }

    /**
     * Puts a first AdView in the container, then waits for the container's layout so its real
     * width is known before loadBanner.
     */
    private void startAdsBanner(){
        adContainerView = findViewById(R.id.adView);
        adView = new AdView(this);
        adContainerView.addView(adView);

        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays attached and fires on every layout, so this flag limits the
                // load to the first one.
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true;
                    loadBanner();
                }
            }
        });
    }

    /**
     * Replaces any AdView in the container with a new one sized to the container's width and
     * requests an ad.
     */
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(AD_UNIT_ID);
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Adaptive banners take a width in dp: a 1080 px container at density 2.75 gives 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();
        // A width of 0 means the container is not laid out yet, so the full screen width is used
        // instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /*
    Interstitial
     */
    private void startAdsInterstitial(){
        // Loads one interstitial into the static field; after it is dismissed the field is cleared
        // and a fresh load starts, so the next OK can show a new ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,"ca-app-pub-0000000000000000/2222222222", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitial = interstitialAd;
                        mInterstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                mInterstitial = null;
                                startAdsInterstitial();
                            }
                        });
                        System.out.println("on adload ok");
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        System.out.println("on adload erro:" + loadAdError.toString());
                        // A failed load leaves the field empty and nothing retries, so later OK
                        // presses only log until another load succeeds.
                        mInterstitial = null;
                    }});
    }
    /**
     * Shows the loaded interstitial over the given activity, or logs when none is ready.
     */
    public static void adsinterstitial(Activity activity) {
        if (mInterstitial != null) {
            mInterstitial.show(activity);
        } else {
            System.out.println("The interstitial ad wasn't ready yet.");
        }
    }


    /**
     * Back first closes any open popup; only when none is flagged does it leave the screen.
     */
    @Override
    public void onBackPressed()
    {
        if (poup_up)
        {
            closeAllPop();
        }
        else
        {
            System.out.println("INFO: BACK PRESSED");
            super.onBackPressed();
        }
    }

    /**
     * The banner is paused and resumed with the activity so it stops refreshing while the screen
     * is hidden.
     */
    @Override
    public void onPause(){
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    @Override
    protected void onStop(){
        super.onStop();
        System.out.println("INFO: STOPED");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    @Override public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // The endless scroll and the blink worker end with this screen; blink is off when it
        // comes back.
        if (objectAnimator != null) objectAnimator.cancel();
        blink = false;
        super.onDestroy();
    }

}
