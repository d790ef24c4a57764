// Stand-in for the ad service (not rebuilt here): no ad server, only what MainActivity calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner view that keeps its size and shows nothing. */
public class AdView extends View {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
