// Stands in for Facebook's Audience Network SDK: serves no real ads.
package com.facebook.ads;

public class NativeAdViewAttributes {

    /**
     * All setters ignored here.
     */
    public void setBackgroundColor(int color) {
    }

    public void setTitleTextColor(int color) {
    }

    public void setDescriptionTextColor(int color) {
    }

    public void setButtonBorderColor(int color) {
    }

    public void setButtonTextColor(int color) {
    }

    public void setButtonColor(int color) {
    }
}
