/*
 * Worker for the blink button: while MainActivity.blink is true it posts a visibility toggle for
 * the panel text to the UI thread every 150 ms.
 */
package mireto.ledpainel;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public class blink extends Activity implements Runnable{
    TextView text1;
    blink(TextView text){
        text1 = text;
    }
    @Override
        public void run() {
        // An array so the posted runnables can flip it; starting at 0 means the first toggle hides
        // the text.
        final int[] toggle = {0};
            while (MainActivity.blink) {
            try {
                runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread so toggles still queued after the flag clears
                    // change nothing.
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
                e.printStackTrace();
            }
        }
    }

}
