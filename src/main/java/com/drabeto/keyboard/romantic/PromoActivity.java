/*
 * Holds the ad logic that theme screens inherit: a banner, an interstitial, and native ads drawn
 * either from a stock template or into a custom inflated layout. The loaded native ad lives in a
 * static field, so every instance shares it, and a refresh started in one screen replaces the ad
 * that another screen re-renders. Native flows run asynchronously: a load listener fills the views
 * once the ad arrives, and an ad click starts a fresh load whose result swaps the static ad and
 * renders it again. Subclasses must set nativeAdContainer before calling the native ad methods,
 * and must load the interstitial before attaching its listener.
 */
package com.drabeto.keyboard.romantic;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;

import java.util.List;

public class PromoActivity extends FragmentActivity {

    public static final String MOBAD_PUBLISHER_ID = "YOUR_MOBAD_PUBLISHER_ID";

    public static final String FB_BANNERAD_ID = "YOUR_FB_BANNER_AD_ID";
    public static final String FB_INTERSTITIAL_ID = "YOUR_FB_INTERSTITIAL_AD_ID";
    public static final String FB_NATIVEAD_ID = "YOUR_FB_NATIVE_AD_ID";

    public static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public static final String ADMOB_BANNER_IMAGE_ID = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Used as the call-to-action button color in the template-rendered native ad.
     */
    public static final int THEME_COLOR = Color.parseColor("#026546");
    public static final int NATIVE_BG_COLOR = Color.WHITE;
    public static final int NATIVE_TITLE_COLOR = Color.BLACK;
    public static final int NATIVE_DISCRIPTION_COLOR = Color.parseColor("#848484");
    public static final int NATIVE_CTA_BUTTON_COLOR = Color.parseColor("#ee3e67");
    public static final int NATIVE_CTA_TEXT_COLOR = Color.WHITE;
    /**
     * Static, so it is shared across every activity instance; each load, refresh or render method
     * reads and replaces this single field.
     */
    protected static NativeAd nativeAd;

    public AdView fbAdView;
    public NativeAdViewAttributes adViewAttributes = new NativeAdViewAttributes();
    /**
     * Template size passed to NativeAdView.render by the no-argument reloadAdContainer.
     */
    public NativeAdView.Type viewType = NativeAdView.Type.HEIGHT_300;
    /**
     * Static flag set true in onResume and false in onPause, so it tracks whether any
     * PromoActivity subclass is currently resumed.
     */
    protected static boolean isVisible = false;
    protected static boolean isLoadingInterstitial;
    public static InterstitialAd fbInterstitialAd;
    protected static boolean fbInterstitialShown;
    protected static boolean fbInterstitialFailed;
    /**
     * Custom native layout, inflated once on first use and kept hidden until inflateAd finds its
     * call-to-action button.
     */
    RelativeLayout fbCustomNativeView;
    /**
     * Created at most once per activity, so the AdChoices icon is not added to the custom layout
     * twice.
     */
    AdChoicesView adChoicesView;
    ViewGroup nativeAdContainer;
    boolean isDestroyed;


    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        // Re-binds click tracking to the custom layout when the screen returns, unregistering
        // first so the ad is never bound twice.
        if (nativeAd != null && fbCustomNativeView != null) {
            nativeAd.unregisterView();
            nativeAd.registerViewForInteraction(fbCustomNativeView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    /**
     * Scans running processes for one whose name equals this package and whose importance is
     * foreground; a null process list counts as not in the foreground.
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }


    protected AdView loadFBBannerAd(ViewGroup container) {
        // Starts loading before the view is attached; the caller receives the view so it can add a
        // listener.
        AdView adView = new AdView(this, FB_BANNERAD_ID, AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        container.addView(adView);
        return adView;
    }

    /**
     * Loads into a separate NativeAd so the ad on display stays in place until the new one
     * arrives; only a successful load swaps the static field.
     */
    protected void refreshFBNativeAd(final boolean refresh) {
        NativeAd newNativeAd = new NativeAd(this, FB_NATIVEAD_ID);
        newNativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError e) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

                if (ad != null) {
                    nativeAd = (NativeAd) ad;
                }
                // When refresh is false the new ad is only stored, and nothing is re-rendered
                // until some later render call.
                if (refresh) {
                    reloadAdContainer();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // A click on the refreshed ad starts yet another refresh, so every click brings in
                // a new ad.
                refreshFBNativeAd(true);
            }
        });
        // Request an ad
        newNativeAd.loadAd();
    }

    protected void createAndLoadNativeAd() {

        // Reuses an already loaded shared ad and renders it right away instead of requesting a new
        // one.
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            reloadAdContainer();
        } else {
            nativeAd = new NativeAd(this, FB_NATIVEAD_ID);
            nativeAd.setAdListener(new AdListener() {

                @Override
                public void onError(Ad ad, AdError e) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The identity check skips stale callbacks: if nativeAd has been replaced
                    // since this load began, the late result is not rendered.
                    if (nativeAd != null && nativeAd == ad) {
                        reloadAdContainer();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    refreshFBNativeAd(true);
                }
            });
            nativeAd.loadAd();
        }
    }

    void reloadAdContainer() {
        // Does nothing until an ad has loaded, so calling this early leaves the container
        // unchanged.
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            // Clears earlier renders so that repeated refreshes do not stack ad views, labels and
            // icons.
            nativeAdContainer.removeAllViews();
            adViewAttributes.setBackgroundColor(Color.DKGRAY);
            adViewAttributes.setTitleTextColor(Color.WHITE);
            adViewAttributes.setDescriptionTextColor(Color.WHITE);
            adViewAttributes.setButtonBorderColor(Color.RED);
            adViewAttributes.setButtonTextColor(Color.WHITE);
            adViewAttributes.setButtonColor(THEME_COLOR);
            View adView = NativeAdView.render(this, nativeAd, viewType, adViewAttributes);

            nativeAdContainer.addView(adView);
            // The fixed id 201 lets the Sponsored label's layout rule refer to the rendered ad
            // view.
            adView.setId(201);
            Button tv = new Button(this);
            // Padding of 2 dp in pixels; at density 3.0 this gives 6 px, used for the label's
            // padding and for its margins.
            final int padding = (int) (getResources().getDisplayMetrics().density * 2);
            tv.setPadding(padding, 0, padding, 0);
            tv.setText("Sponsored");
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setTextColor(Color.GRAY);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            // Set as non-clickable so the label never takes taps meant for the ad.
            tv.setClickable(false);
            tv.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams sponsorLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            sponsorLayout.addRule(RelativeLayout.ALIGN_BOTTOM, 201);
            sponsorLayout.setMargins(padding, padding, padding, padding);
            tv.setLayoutParams(sponsorLayout);
            nativeAdContainer.addView(tv);
            AdChoicesView adchoiceView = new AdChoicesView(this, nativeAd, true);
            RelativeLayout.LayoutParams adchoiceparam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);


            adchoiceView.setLayoutParams(adchoiceparam);

            nativeAdContainer.addView(adchoiceView);
            nativeAdContainer.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Variant for a caller-chosen container, template type and colors; it adds only a plain
     * Sponsored label and no AdChoices icon.
     */
    protected void reloadAdContainer(ViewGroup container, NativeAdViewAttributes attrs, NativeAdView.Type t) {
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            // Add the Ad view into the ad container.

            container.removeAllViews();

            View adView = NativeAdView.render(this, nativeAd, t, attrs);
            adView.setId(1010);

            // Inserted at index 0 so that views added afterwards, such as the label, are drawn
            // above the ad.
            container.addView(adView, 0);
            container.setBackgroundColor(Color.TRANSPARENT);

            TextView tv = new TextView(this);
            // Padding of 3 dp in pixels, for example 9 px at density 3.0.
            final int padding = (int) (getResources().getDisplayMetrics().density * 3);
            tv.setPadding(padding, 0, padding, 0);
            tv.setText("Sponsored");
            tv.setTextColor(Color.GRAY);
            RelativeLayout.LayoutParams sponsorLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            tv.setLayoutParams(sponsorLayout);
            container.addView(tv);

        }
    }

    /**
     * Replaces the static interstitial with a new one and starts loading it; any listener must be
     * set again on this new instance.
     */
    public void loadFBInterstitialAd() {
        fbInterstitialAd = new InterstitialAd(this, FB_INTERSTITIAL_ID);
        fbInterstitialAd.loadAd();
    }

    public void setFBIntersttialListener() {
        // Attaches to whichever interstitial instance is current at call time, so this must follow
        // loadFBInterstitialAd.
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad failed to load.
                fbInterstitialFailed = true;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // On load it starts the SplashScreen activity only while this app is in the
                // foreground, and records that in fbInterstitialShown.
                if (isAppOnForeground(PromoActivity.this)) {
                    Intent intent = new Intent(PromoActivity.this, SplashScreen.class);
                    startActivity(intent);
                    fbInterstitialShown = true;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                loadFBInterstitialAd();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loads the next interstitial after each dismissal so a fresh one is ready.
                loadFBInterstitialAd();
            }
        });
    }


    void loadFBBanner(int viewGroupID) {
        // The id must name a ViewGroup in the current layout; its existing children are removed
        // before the banner goes in.
        ViewGroup vg = (ViewGroup) findViewById(viewGroupID);
        vg.removeAllViews();
        AdView adview = loadFBBannerAd(vg);
        adview.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError e) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
    }

    /**
     * With isNewAd true, or with no loaded shared ad, a new ad is created and loaded and the
     * listener fills the layout once it arrives. Otherwise the loaded shared ad is shown at once
     * and no load is started.
     */
    protected void createAndLoadFBCustomNativeAd(boolean isNewAd) {
        if (fbCustomNativeView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated against the container only to get its layout params, then added by hand and
            // hidden until ad content fills it.
            fbCustomNativeView = (RelativeLayout) inflater.inflate(R.layout.fb_natvead_banner, nativeAdContainer, false);
            nativeAdContainer.addView(fbCustomNativeView);
            fbCustomNativeView.setVisibility(View.GONE);
        }

        if (isNewAd || nativeAd == null || !nativeAd.isAdLoaded()) {
            nativeAd = new NativeAd(this, FB_NATIVEAD_ID);
        } else {
            // Unbinds the ad from its previous views before inflateAd registers the custom layout
            // again.
            nativeAd.unregisterView();
            if (adChoicesView == null) {
                adChoicesView = new AdChoicesView(this, nativeAd, true);
                fbCustomNativeView.addView(adChoicesView);
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
                // Pins the AdChoices icon level with the top of the view with id ad_unit inside
                // the custom layout.
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.ad_unit);
            }
            inflateAd(nativeAd, fbCustomNativeView, this);
        }
        // Set in both branches; on the reuse path no load follows, so this listener matters there
        // only for clicks.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd != null && nativeAd == ad) {
                    // Unregister last ad
                    nativeAd.unregisterView();

                    // Add the AdChoices icon
                    if (adChoicesView == null) {
                        adChoicesView = new AdChoicesView(PromoActivity.this, nativeAd, true);
                        fbCustomNativeView.addView(adChoicesView);
                        RelativeLayout.LayoutParams params =
                                (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
                        params.addRule(RelativeLayout.ALIGN_TOP, R.id.ad_unit);
                    }

                    inflateAd(nativeAd, fbCustomNativeView, PromoActivity.this);

                    // Add touch listener
                    nativeAd.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            // Returns false for every touch, so touches always pass on to the ad's
                            // own click handling.
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                switch (view.getId()) {
                                    default:
                                        break;
                                }
                            }
                            return false;
                        }
                    });
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // A click loads a replacement ad, which refreshFBCustomNativeAd then shows through
                // the reuse path of this method.
                refreshFBCustomNativeAd(true);
            }
        });
        if (isNewAd || nativeAd == null || !nativeAd.isAdLoaded())
            nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Returns early, leaving the layout hidden, when adView has no call-to-action button; that
     * button is the marker that the custom layout is present.
     */
    public void inflateAd(NativeAd nativeAd, View adView, Context ctx) {
        if (adView.findViewById(R.id.native_ad_call_to_action) == null) {
            Log.e("check", "custom native view not found");
            return;
        } else {
            // Show ad here
            if (fbCustomNativeView != null)
                fbCustomNativeView.setVisibility(View.VISIBLE);
        }

        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        // Looked up in the whole activity and not in adView, and used only when found.
        TextView sponored = (TextView) findViewById(R.id.sponsored_txt);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        if (sponored != null) {
            sponored.setTextColor(NATIVE_CTA_TEXT_COLOR);
        }
        nativeAdTitle.setTextColor(NATIVE_TITLE_COLOR);
        nativeAdCallToAction.setTextColor(NATIVE_CTA_TEXT_COLOR);
        nativeAdCallToAction.setBackgroundColor(NATIVE_CTA_BUTTON_COLOR);
        nativeAdBody.setTextColor(NATIVE_DISCRIPTION_COLOR);

        if (nativeAdSocialContext != null) {
            nativeAdSocialContext.setTextColor(NATIVE_DISCRIPTION_COLOR);
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        }
        // Title, body and call-to-action views are assumed present once the call-to-action check
        // has passed; icon, social context and media are optional.
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        // Download and display the ad icon.
        if (nativeAdIcon != null) {
            NativeAd.Image adIcon = nativeAd.getAdIcon();
            NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
        }

        // Read the cover image size to size the media view.
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int bannerWidth = adCoverImage.getWidth();
        int bannerHeight = adCoverImage.getHeight();

        // Use height and width to adjust for orientation, icon size, etc.
        DisplayMetrics dmetrics = ctx.getResources().getDisplayMetrics();
        // Falls back to the screen width when the view has not been laid out yet and so reports a
        // width of 0.
        int contentWidth = adView.getWidth() > 0 ? adView.getWidth() : dmetrics.widthPixels;
        if (nativeAdMedia != null) {
            nativeAdMedia.setAutoplay(true);
            // Scales the cover's aspect ratio to the content width: width 1080 with a 1200x628
            // cover gives 1080/1200*628 = 565.2, truncated to 565.
            int targetHeight = (int) ((double) contentWidth / bannerWidth * bannerHeight);
            // Caps the height at a third of the screen; on a 1920 px screen the cap is 640, so 565
            // stays.
            targetHeight = Math.min(targetHeight, dmetrics.heightPixels / 3);
            nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, targetHeight));
            nativeAdMedia.setNativeAd(nativeAd);

            // Register the view
            nativeAd.registerViewForInteraction(adView);

        }
    }

    /**
     * Fetches a replacement ad separately and, once it loads, stores it in the shared field and
     * redraws the custom layout through the reuse path.
     */
    protected void refreshFBCustomNativeAd(final boolean refresh) {
        NativeAd newNativeAd = new NativeAd(this, FB_NATIVEAD_ID);
        newNativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError e) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

                if (ad != null) {
                    nativeAd = (NativeAd) ad;
                }
                if (refresh) {
                    // Passes false so the just-loaded ad is reused and rendered straight away
                    // instead of starting another load.
                    createAndLoadFBCustomNativeAd(false);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        // Request an ad
        newNativeAd.loadAd();
    }

}
