// Stands in for Facebook's Audience Network SDK: serves no real ads.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class NativeAdView {

    public enum Type {
        HEIGHT_300
    }

    public static View render(Context context, NativeAd nativeAd, Type type, NativeAdViewAttributes attributes) {
        // Blank; the SDK draws the ad.
        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#263238"));
        // As tall as HEIGHT_300 says.
        int height = (int) (context.getResources().getDisplayMetrics().density * 300);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }
}
