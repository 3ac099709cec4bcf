/*
 * Shows the shared Facebook interstitial only if it has finished loading, then finishes at once,
 * so this activity never stays on screen.
 */
package com.drabeto.keyboard.romantic;

import android.app.Activity;
import android.os.Bundle;

public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PromoActivity.fbInterstitialAd != null && PromoActivity.fbInterstitialAd.isAdLoaded()) {
            PromoActivity.fbInterstitialAd.show();
        }
        finish();
    }
}
