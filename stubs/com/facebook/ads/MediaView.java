// Stands in for Facebook's Audience Network SDK: serves no real ads.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#FFB74D"));
    }

    public void setAutoplay(boolean autoplay) {
    }

    /**
     * Ignored; shows no media.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
