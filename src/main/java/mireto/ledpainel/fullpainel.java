/*
 * Shows a full-screen landscape panel where the text in MainActivity.myString3 scrolls sideways
 * forever, padded on both sides with spaces about one screen wide. onCreate builds the views in
 * startV, then startScrollView waits for the first layout to measure how far to scroll and starts
 * an endless linear ObjectAnimator on scrollX. When MainActivity.blink is set, a blink2 worker
 * thread gets the text view and runs beside the scroll. The close button and Back interrupt that
 * thread before finishing, and onDestroy also cancels the animator.
 */
package mireto.ledpainel;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class fullpainel extends Activity {

    HorizontalScrollView scrollView;
    TextView text1, textParam;
    ImageView botclose, background;
    /**
     * Holds the space padding; startV appends to it, so a second call would double the padding.
     */
    String myString = "";
    String myString2 = "";
    ObjectAnimator objectAnimator;
    float larguraTela;
    int value, valueSpace, qtdSpace;
    private Thread t;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("INFO: Start Splash");
        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.fullpainel);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black1));

        startV();
        startScrollView();

        if (MainActivity.blink) {
            //ANIMAÇÃO
            t = new Thread(new blink2(text1));
            t.start();
        }
    }

    public void startV() {
        botclose = findViewById(R.id.imageView2);
        background = findViewById(R.id.background2);
        background.setBackgroundColor(MainActivity.colorbackground);
        textParam = findViewById(R.id.textParam2);
        text1 = findViewById(R.id.text2);
        text1.setSelected(true);
        text1.setTextColor(MainActivity.colortext);


        // Measuring with 0,0 (unspecified specs) gives textParam's natural width before any layout
        // pass, which is the width used for one space below.
        textParam.measure(0,0);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        valueSpace = textParam.getMeasuredWidth();
        larguraTela = displayMetrics.widthPixels;

        // The cast binds to larguraTela alone, so this is integer division; valueSpace must be
        // above zero or it throws. Example: a width of 1920 and a space width of 20 give 96.
        qtdSpace = (int) larguraTela / valueSpace;

        //PREENCHE OS DOIS LADOS DO TEXTO COM ESPAÇOS DA LARGURA DA TELA
        text1.setText("");

        // The bound is inclusive, so qtdSpace + 1 spaces are added (97 in the example above),
        // slightly more than one screen.
        for (int ini = 0; ini <= qtdSpace; ini++) {
            myString = myString.concat(" ");
        }

        myString2 = MainActivity.myString3;

        // The same padding goes on both sides, so the text starts off-screen on the right and
        // scrolls out fully on the left.
        text1.setText(myString + myString2 + myString);

        botclose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (MainActivity.blink) {
                    // t is only created when blink is set, so this is guarded the same way.
                    t.interrupt();
                }
                finish();
            }
        });
    }

    public void startScrollView() {
        scrollView = findViewById(R.id.hsv2);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run once, so later layouts do not start
                // more animators.
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // This is the largest scrollX: the padded text's width minus the visible width of
                // the scroll view.
                value = scrollView.getChildAt(0).getWidth() - scrollView.getWidth();

                // With one value the animator starts from the current scrollX (0 here) and goes to
                // value, and each repeat jumps back to the start.
                objectAnimator = ObjectAnimator.ofInt(scrollView, "scrollX", value);
                // MainActivity.time sets how long one full pass takes.
                objectAnimator.setDuration(MainActivity.time);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                objectAnimator.start();
            }
        });
    }

    public void nothing(View view) {
        System.out.println("INFO: NOTHING");
    }

    @Override
    public void onBackPressed() {
        if (MainActivity.blink) {
            // Same guard as the close button, since t exists only in blink mode.
            t.interrupt();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // The endless scroll and the blink worker would outlive the panel, also when the system
        // destroys it without close or Back, as for its turn to landscape.
        if (objectAnimator != null) objectAnimator.cancel();
        if (t != null) t.interrupt();
        super.onDestroy();
    }
    }
