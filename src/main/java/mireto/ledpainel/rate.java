/*
 * Counts calls toward a rating prompt and runs that prompt. rateappcall raises
 * MainActivity.rateapp, saves it in MainActivity.sharedPref, and on the third call shows the popup
 * through call_rate. It then stores -1, which stops all later counting. call_rate shows the popup
 * and sets MainActivity.poup_up. It fills the stars one at a time, sets up fade animations on a
 * finger icon, and wires the five stars. Five stars opens the store listing. Any star hides the
 * popup, clears the flag and stores -1.
 */
package mireto.ledpainel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

class rate {
    private Activity mActivity;
    View popuprate;

    /**
     * view is the popup container whose visibility is toggled; the stars and finger are looked up
     * through the activity.
     */
    rate(Activity activity, View view) {
        mActivity = activity;
        popuprate = view;

    }

    void call_rate() {
        popuprate.setVisibility(View.VISIBLE);
        MainActivity.poup_up = true;

        //ANIMAÇÃO ESTRELAS
        final Handler handler1 = new Handler();
        // Each run reposts itself 350 ms later while count is below 6. Runs 1 to 5 fill star1 to
        // star5, at 350, 700, 1050, 1400 and 1750 ms, and run 6 at 2100 ms stops reposting.
        handler1.postDelayed(new Runnable() {
            int count = 0;

            @Override
            public void run() {
                count++;
                if (count < 6) {
                    handler1.postDelayed(this, 350);
                    if (count == 1)
                        mActivity.<ImageView>findViewById(R.id.star1).setImageResource(R.drawable.ic_star_black_24dp);
                    if (count == 2)
                        mActivity.<ImageView>findViewById(R.id.star2).setImageResource(R.drawable.ic_star_black_24dp);
                    if (count == 3)
                        mActivity.<ImageView>findViewById(R.id.star3).setImageResource(R.drawable.ic_star_black_24dp);
                    if (count == 4)
                        mActivity.<ImageView>findViewById(R.id.star4).setImageResource(R.drawable.ic_star_black_24dp);
                    if (count == 5)
                        mActivity.<ImageView>findViewById(R.id.star5).setImageResource(R.drawable.ic_star_black_24dp);
                } else {
                    handler1.removeCallbacks(this);
                }
            }
        }, 350);

        //ANIMAÇÂO FINGER
        ImageView finger = mActivity.findViewById(R.id.finger);
        finger.setVisibility(View.VISIBLE);
        AlphaAnimation animation1 = new AlphaAnimation(0.0f, 1.0f);

        AlphaAnimation animation2 = new AlphaAnimation(1.0f, 0.0f);

        finger.setAnimation(animation1);
        finger.setAnimation(animation2);

        animation1.setDuration(250);
        animation2.setDuration(600);
        // animation1's offset is 0, so the fade-out waits 0 + 800 + 600 = 1400 ms before its 600
        // ms run.
        animation2.setStartOffset(animation1.getStartOffset() + 800 + 600);
        animation1.setRepeatCount(Animation.INFINITE);
        animation2.setRepeatCount(Animation.INFINITE);

        //ONCLICKS
        final ImageView star1 = mActivity.findViewById(R.id.star1);
        final ImageView star2 = mActivity.findViewById(R.id.star2);
        final ImageView star3 = mActivity.findViewById(R.id.star3);
        final ImageView star4 = mActivity.findViewById(R.id.star4);
        final ImageView star5 = mActivity.findViewById(R.id.star5);

        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: scheme targets an installed store app; the catch falls back to the
                // web page for the same package.
                String url = "market://details?id=" + mActivity.getPackageName();
                try {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + mActivity.getPackageName())));
                }

                //OCULTAR O POP_UP RATE
                popuprate.setVisibility(View.INVISIBLE);
                MainActivity.poup_up = false;
                // Storing -1 means rateappcall will not count or prompt again.
                ratestop();
            }
        });

        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("1 star clicked");
                ratestop();
                //OCULTAR O POP_UP RATE
                popuprate.setVisibility(View.INVISIBLE);
                MainActivity.poup_up = false;
            }
        });

        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("2 star clicked");
                ratestop();
                //OCULTAR O POP_UP RATE
                popuprate.setVisibility(View.INVISIBLE);
                MainActivity.poup_up = false;
            }
        });

        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("3 star clicked");
                ratestop();
                //OCULTAR O POP_UP RATE
                popuprate.setVisibility(View.INVISIBLE);
                MainActivity.poup_up = false;
            }
        });

        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("4 star clicked");
                ratestop();
                //OCULTAR O POP_UP RATE
                popuprate.setVisibility(View.INVISIBLE);
                MainActivity.poup_up = false;
            }
        });
    }

    private void ratestop() {
        // -1 is the marker that rating is done; apply writes in the background, and the static
        // field is updated at once for the current run.
        MainActivity.rateapp = -1;
        SharedPreferences.Editor editor = MainActivity.sharedPref.edit();
        editor.putInt("rateapp", -1);
        editor.apply();
    }

    void rateappcall() {
        // Any negative value means prompting is over. From 0, the calls give 1, 2, then 3, and the
        // third shows the popup.
        if (MainActivity.rateapp >= 0) {
            MainActivity.rateapp++;
            SharedPreferences.Editor editor = MainActivity.sharedPref.edit();
            editor.putInt("rateapp", MainActivity.rateapp);
            editor.apply();

            if (MainActivity.rateapp >= 3) {
                call_rate();
                // The -1 is stored right away, so closing the app without tapping a star still
                // never brings the prompt back.
                ratestop();
            }
        }
    }
}
