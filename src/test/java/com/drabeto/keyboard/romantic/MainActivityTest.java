/*
 * Robolectric tests that launch MainActivity through the app's launcher intent and check its theme
 * preview, the buttons that hand the theme to the keyboard app or the store, and its Facebook ad
 * placements. Before each test, launch() resets PromoActivity's static ad fields, because static
 * fields are not cleared when a new activity is built. The stub ad classes deliver their load
 * callbacks by posting to the main looper, so tests call idle() to run those callbacks before they
 * check results. Whether the keyboard is present depends on installKeyboard(), which adds its
 * package to the shadow package manager.
 */
package com.drabeto.keyboard.romantic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * This app's package, which it sends as the theme ID; tests compare it with intent extras and
     * store URLs.
     */
    private static final String THEME = "com.drabeto.keyboard.romantic";
    /**
     * The keyboard app's package; the apply and more-themes paths behave differently depending on
     * whether it is installed.
     */
    private static final String KEYBOARD = "com.drabeto.neon.keyboard";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        PromoActivity.nativeAd = null;
        PromoActivity.fbInterstitialShown = false;
        PromoActivity.fbInterstitialFailed = false;
        Context app = RuntimeEnvironment.getApplication();
        // Checking the manifest's launcher component makes setup() below use the real entry point.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so views exist and ad loads
        // have begun, but their posted callbacks still wait for idle().
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    private void idle() {
        // Runs the tasks posted to the main looper, which is how the stub ads call onAdLoaded;
        // without this, loads stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void installKeyboard() {
        PackageInfo keyboard = new PackageInfo();
        keyboard.packageName = KEYBOARD;
        // Tests that skip this see the install dialog instead of a broadcast or a started
        // activity.
        shadowOf(activity.getPackageManager()).installPackage(keyboard);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private List<Intent> broadcasts() {
        // The application records broadcasts in the order they were sent, so get(0) is the first
        // one.
        return shadowOf(activity.getApplication()).getBroadcastIntents();
    }

    @Test
    public void previewShowsNameAndBothSamples() {
        idle();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.name)).getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // There must be exactly two pages, one per sample drawable, checked in order below.
        assertEquals(2, pager.getChildCount());
        int[] samples = {R.drawable.sample_a, R.drawable.sample_b};
        for (int i = 0; i < samples.length; i++) {
            ImageView image = (ImageView) pager.getChildAt(i).findViewById(R.id.imageView);
            // getCreatedFromResId ties each page's drawable to its resource, which proves the
            // order sample_a, then sample_b.
            assertEquals(samples[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        ((CirclePageIndicator) activity.findViewById(R.id.indicator)).setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void applySendsThemeToKeyboard() {
        installKeyboard();
        click(R.id.apply);
        Intent sent = broadcasts().get(0);
        assertEquals(MainActivity.ACTION_SET_THEME, sent.getAction());
        // The extra key is built from the keyboard package, for example
        // com.drabeto.neon.keyboard.PACKAGE_NAME.
        assertEquals(THEME, sent.getStringExtra(KEYBOARD + ".PACKAGE_NAME"));
        assertTrue(sent.getBooleanExtra("APPLY", false));
        assertEquals(THEME, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreThemesOpensKeyboard() {
        installKeyboard();
        click(R.id.moreTheme);
        // More themes hands off through an explicit ACTION_SEND addressed to the keyboard package,
        // with the theme as plain text.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("text/plain", started.getType());
        assertEquals(KEYBOARD, started.getPackage());
        assertEquals(THEME, started.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensStorePage() {
        // Rate needs no keyboard installed and builds its market URI from this app's package.
        click(R.id.rate);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=" + THEME, started.getDataString());
    }

    @Test
    public void withoutKeyboardApplyAndMoreThemesOnlyShowInstallDialog() {
        // No keyboard is installed here, so both buttons must only show the install dialog.
        click(R.id.apply);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(broadcasts().isEmpty());
        // Dismissing the dialog and clearing the queue means the second click is checked on its
        // own.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(activity).clearNextStartedActivities();
        click(R.id.moreTheme);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void installDialogOpensStoreOrCancels() {
        click(R.id.moreTheme);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, store.requestCode);
        assertEquals(Intent.ACTION_VIEW, store.intent.getAction());
        // The referrer is URL-encoded, so = and & inside it appear as %3D and %26, with utm_term
        // carrying this theme's package.
        assertTrue(store.intent.getDataString().startsWith("market://details?id=" + KEYBOARD + "&referrer="));
        assertTrue(store.intent.getDataString().contains("utm_term%3D" + THEME + "%26"));
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadedInterstitialStartsSplashScreenThatShowsIt() {
        // idle() lets the stub interstitial finish loading; MainActivity then starts SplashScreen
        // and sets fbInterstitialShown.
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), started.getComponent().getClassName());
        assertTrue(PromoActivity.fbInterstitialShown);
        InterstitialAd shown = PromoActivity.fbInterstitialAd;
        // create() runs SplashScreen.onCreate, which shows the loaded ad and finishes; the stub's
        // show() calls displayed and dismissed at once.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, started).create().get();
        assertTrue(splash.isFinishing());
        // dismissed: a new interstitial is loaded
        assertNotSame(shown, PromoActivity.fbInterstitialAd);

        // The one-element array lets the anonymous subclass pass back the listener that
        // MainActivity installs, because captured locals must be effectively final.
        final InterstitialAdListener[] listener = new InterstitialAdListener[1];
        // Overriding setAdListener means the stub never fires the listener, so the test triggers
        // onError itself.
        PromoActivity.fbInterstitialAd = new InterstitialAd(activity, "failing") {
            @Override
            public void setAdListener(InterstitialAdListener adListener) {
                listener[0] = adListener;
            }
        };
        activity.setFBIntersttialListener();
        // Simulates a failed load, which the stub never produces.
        listener[0].onError(PromoActivity.fbInterstitialAd, new AdError());
        assertTrue(PromoActivity.fbInterstitialFailed);
    }

    @Test
    public void interstitialInBackgroundStartsNothing() {
        // Clearing started activities and the flag means only this load is measured.
        shadowOf(activity).clearNextStartedActivities();
        PromoActivity.fbInterstitialShown = false;
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(THEME, 1, new String[]{THEME});
        // IMPORTANCE_CACHED marks the app's only process as not in the foreground, so the loaded
        // ad must start nothing.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        activity.loadFBInterstitialAd();
        activity.setFBIntersttialListener();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(PromoActivity.fbInterstitialShown);
    }

    @Test
    public void customNativeAdFillsAdView() {
        ViewGroup banner = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.adView)).getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        TextView title = (TextView) banner.findViewById(R.id.native_ad_title);
        // The stub's getAdTitle returns the placement ID, so the title must equal FB_NATIVEAD_ID.
        assertEquals(PromoActivity.FB_NATIVEAD_ID, title.getText().toString());
        assertEquals(PromoActivity.NATIVE_TITLE_COLOR, title.getCurrentTextColor());
        assertTrue(banner.findViewById(R.id.native_ad_media).getLayoutParams().height > 0);
        // The AdChoices view must be the last child added to the banner.
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof AdChoicesView);
    }

    @Test
    public void clickOnNativeAdAfterResumeLoadsFreshAd() {
        idle();
        // Pausing and resuming after the first ad has loaded creates the state in which a click
        // must fetch a new ad.
        controller.pause().resume();
        NativeAd clicked = PromoActivity.nativeAd;
        ViewGroup banner = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.adView)).getChildAt(0);
        TextView title = (TextView) banner.findViewById(R.id.native_ad_title);
        // Clearing the title lets the final assertion prove that a fresh ad filled it again.
        title.setText("");
        // The stub registered this view for interaction, so the click reaches onAdClicked.
        banner.performClick();
        idle();
        assertNotSame(clicked, PromoActivity.nativeAd);
        assertEquals(PromoActivity.FB_NATIVEAD_ID, title.getText().toString());
    }

    @Test
    public void otherAdCallsFillTheirContainers() {
        idle();
        PromoActivity.nativeAd = null;
        activity.createAndLoadNativeAd();
        idle();
        ViewGroup container = activity.nativeAdContainer;
        // Expects three children in order: the view with id 201, a Sponsored label, then an
        // AdChoices view.
        assertEquals(201, container.getChildAt(0).getId());
        assertEquals("Sponsored", ((TextView) container.getChildAt(1)).getText().toString());
        assertTrue(container.getChildAt(2) instanceof AdChoicesView);

        // A banner load replaces the native content in the same container, as the AdView at index
        // 0 shows.
        activity.loadFBBanner(R.id.adView);
        assertTrue(container.getChildAt(0) instanceof AdView);
        NativeAd before = PromoActivity.nativeAd;
        // refreshFBNativeAd(true) must swap in a new NativeAd and put the native view back in
        // place of the banner.
        activity.refreshFBNativeAd(true);
        idle();
        assertNotSame(before, PromoActivity.nativeAd);
        assertEquals(201, container.getChildAt(0).getId());

        RelativeLayout own = new RelativeLayout(activity);
        // reloadAdContainer fills any container passed to it, here giving id 1010 at index 0 with
        // the Sponsored label after it.
        activity.reloadAdContainer(own, new NativeAdViewAttributes(), NativeAdView.Type.HEIGHT_300);
        assertEquals(1010, own.getChildAt(0).getId());
        assertEquals("Sponsored", ((TextView) own.getChildAt(1)).getText().toString());
    }

    @Test
    public void viewExtractorInflatesKeyboardViews() {
        Context app = RuntimeEnvironment.getApplication();
        // Both views are inflated from the application context, with no activity needed.
        assertTrue(ViewExtractor.getPopupView(app) instanceof TextView);
        assertTrue(ViewExtractor.getCandidateView(app) instanceof LinearLayout);
    }
}
