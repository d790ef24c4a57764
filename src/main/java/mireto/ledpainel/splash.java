/*
 * Shows a portrait splash layout for one second, then opens MainActivity and finishes itself, so
 * Back from MainActivity does not return here.
 */
package mireto.ledpainel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

public class splash extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("INFO: Start Splash");
        
        setContentView(R.layout.splash);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
         new Handler().postDelayed(new Runnable() {
             @Override
             public void run() {
                 mostrarMainActivity();
             }
         }, 1000);
    }

    //MOSTRA A TELA PRINCIPAL
    private void mostrarMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
    
    @Override
    public void onBackPressed() {
        System.out.println("INFO: Back press on splash");
    }

}
