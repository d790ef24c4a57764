package mireto.ledpainel;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Same loop as blink: toggles the text's visibility on the UI thread every 150 ms while
 * MainActivity.blink stays set, until its thread is interrupted.
 */
public class blink2 extends Activity implements Runnable{
    TextView text1;
    blink2(TextView text){
        text1 = text;
    }

    @Override
    public void run() {
        final int[] toggle = {0};
        while (MainActivity.blink) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because a toggle may already be queued when the flag is
                        // cleared.
                        if (MainActivity.blink) {
                            if(toggle[0]==1){
                                text1.setVisibility(View.VISIBLE);
                                toggle[0] = 0;
                            }else{
                                text1.setVisibility(View.INVISIBLE);
                                toggle[0] = 1;
                            }
                        }
                    }
                });
                Thread.sleep(150);
            } catch (InterruptedException e) {
                // fullpainel interrupts the worker when it closes.
                return;
            }
        }
    }

}
