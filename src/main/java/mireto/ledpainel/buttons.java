/*
 * Wires the main screen's controls: a blink toggle that starts and stops a worker thread, a button
 * that opens the full-screen panel, a rate button handed to the rate helper, and two gradient seek
 * bars that map their position to the text and background colors. The chosen colors and the blink
 * state are written into MainActivity's static fields. The constructor looks views up by id, so it
 * must run after the activity's layout is set, as startV does.
 */
package mireto.ledpainel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

class buttons {
    /**
     * The running blink worker; it is dropped, not interrupted, when blink is turned off.
     */
    private Thread t;
    /**
     * Shared by both color listeners; each listener sets all three before using them, so they do
     * not affect each other.
     */
    private int r = 255, g = 255, b = 255;

    private ImageView background1;
    private SeekBar seekBarFront, seekBarback;
    private TextView text1;

    private Activity mActivity;

    /**
     * Created here and reached by MainActivity through mButtons for its rate call and for closing
     * the rate popup.
     */
    rate mRate;

    buttons(Activity activity){
        mActivity = activity;
        background1 = mActivity.findViewById(R.id.background1);
        seekBarFront = mActivity.findViewById(R.id.Seek_Bar_Color);
        seekBarback = mActivity.findViewById(R.id.Seek_Bar_Color2);
        View popuprate = mActivity.findViewById(R.id.popuprate);
        text1 = mActivity.findViewById(R.id.text1);
        ImageView botblink = mActivity.findViewById(R.id.botblink);
        mRate = new rate(mActivity, popuprate);
        seek_bar_color1();
        seek_bar_color2();
        bot_rate();
        botblink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning on sets the shared flag before starting the thread, because the worker's
                // loop ends as soon as it reads the flag false.
                if (!MainActivity.blink) {
                    MainActivity.blink = true;
                    t = new Thread(new blink(text1));
                    t.start();
                } else {
                    // Clearing the flag and waiting 210 ms, longer than the worker's 150 ms sleep,
                    // lets the worker see the flag and stop; the text is then forced visible since
                    // the last toggle may have hidden it.
                    MainActivity.blink = false;
                    t = null;
                    try {
                        Thread.sleep(210);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    text1.setVisibility(View.VISIBLE);
                }
            }
        });
        ImageView showfullpainel = mActivity.findViewById(R.id.botfull);
        showfullpainel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mostrarFullPainel();
            }
        });
    }
    /**
     * Opens the fullpainel activity on top of the main screen.
     */
    private void mostrarFullPainel()
    {
        Intent intent = new Intent(mActivity, fullpainel.class);
        mActivity.startActivity(intent);
    }

    /**
     * Text color bar, 0 to 255 starting at 128, mapped to white, blue, green, yellow and red like
     * its gradient; 3.984375 is 255/64, so each 64-step segment spans the full channel range.
     */
    private void seek_bar_color1() {

        int[] gradientColors = new int[5];
        gradientColors[0] = ContextCompat.getColor(mActivity, R.color.colorwhite);
        gradientColors[1] = ContextCompat.getColor(mActivity, R.color.blue1);
        gradientColors[2] = ContextCompat.getColor(mActivity, R.color.green1);
        gradientColors[3] = ContextCompat.getColor(mActivity, R.color.yellow);
        gradientColors[4] = ContextCompat.getColor(mActivity, R.color.red1);

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
        seekBarFront.setProgressDrawable(gradientDrawable);
        seekBarFront.setMax(255);
        seekBarFront.setProgress(128);
        seekBarFront.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar bar, int pro, boolean flag) {
                // Example: 0 gives white (255,255,255), 64 gives (63,63,255), and 96 gives
                // (0,127,128).
                if (pro <= 64) {
                    b = 255;
                    r = 255 - (3 * pro);
                    g = r;
                } else if (pro <= 128) {
                    g = (int) ((pro - 64) * 3.984375);
                    b = 255 - g;
                    r = 0;
                } else if (pro <= 192){
                    // From green toward yellow: at 192 red reaches 255.
                    r = (int) ((pro - 128) * 3.984375);
                    g = 255;
                    b = 0;
                }
                 else{
                    // From yellow toward red: at 255 green falls to 4.
                    r = 255;
                    g = 255 - (int) ((pro - 192) * 3.984375);
                    b = 0;

                }
                text1.setTextColor(Color.argb(255, r, g, b));
                MainActivity.colortext = Color.argb(255, r, g, b);

            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Background bar, 0 to 255 starting at 0; 0 gives the same dark gray as MainActivity's
     * default, and the other segments follow the bar's five-color gradient.
     */
    private void seek_bar_color2() {

        int[] gradientColors = new int[5];
        gradientColors[0] = ContextCompat.getColor(mActivity, R.color.bg1);
        gradientColors[1] = ContextCompat.getColor(mActivity, R.color.bg2);
        gradientColors[2] = ContextCompat.getColor(mActivity, R.color.bg3);
        gradientColors[3] = ContextCompat.getColor(mActivity, R.color.bg4);
        gradientColors[4] = ContextCompat.getColor(mActivity, R.color.bg5);

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
        seekBarback.setProgressDrawable(gradientDrawable);
        seekBarback.setMax(255);
        seekBarback.setProgress(0);
        seekBarback.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar bar, int pro, boolean flag) {
                if (pro == 0) {
                    b = 50;
                    g = 50;
                    r = 50;
                } else if (pro <= 64) {
                    b = 26 + pro * 2;
                    r = 26 + (int) (pro * 1.64);
                    g = 26 - (int) (pro * 0.406);
                } else if (pro <= 128) {
                    g = 26 + (int) (0.412 * (65 - pro));
                    b = 186 - (int) (1.1 * (65 - pro));
                    r = 131 + (int) (2.079 * (65 - pro));
                    } else if (pro <= 192){
                    // Blue falls and green rises, reaching (0,114,1) at 192.
                    g = (int) (1.81 * (pro - 129));
                    b = 255 + (int) (4.047 * (129 - pro));
                    r = 0;
                    }
                     else{
                    // Red rises and green falls, ending at (204,1,0) when the bar is at 255.
                    g = 114 + (int) (1.838 * (193 - pro));
                    b = 0;
                    r = (int) (3.3 * (pro - 193));

                }
                background1.setBackgroundColor(Color.argb(255, r, g, b));
                MainActivity.colorbackground = Color.argb(255, r, g, b);
                System.out.println(Color.argb(255, r, g, b));
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
    /**
     * The rate button opens the rate helper's flow.
     */
    private void bot_rate() {
        ImageView botrate = mActivity.findViewById(R.id.botrate);
        botrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRate.call_rate();
            }
        });
    }
}
