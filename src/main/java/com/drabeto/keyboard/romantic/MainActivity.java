/*
 * Shows a keyboard theme's preview screen: a full-screen activity with no title bar, a swipeable
 * pager of sample images, an ad area and three buttons. The apply and more-themes buttons first
 * check that the keyboard app is installed. If it is, apply broadcasts a set-theme request and
 * more-themes hands this package name to the keyboard app; if not, both open a dialog linking to
 * the keyboard's store page. Ad loading comes from PromoActivity, and onCreate must assign the ad
 * container before the custom native ad is built into it.
 */
package com.drabeto.keyboard.romantic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.viewpagerindicator.CirclePageIndicator;

public class MainActivity extends PromoActivity {
    /**
     * Assigned in onCreate and later used by the pager adapter and by showDialog, so neither may
     * run before onCreate has set it.
     */
    Context context;
    /**
     * Sample images shown in the pager, one page per entry; with two drawables the pager has
     * exactly two pages.
     */
    int[] mResources = {
            R.drawable.sample_a,
            R.drawable.sample_b

    };
    Dialog mainAppDialog;
    CirclePageIndicator circlePageIndicator;
    // package name of the keyboard app that applies this theme
    private static final String KEYBOARD_PACKAGE_NAME = "com.drabeto.neon.keyboard";
    // extra key carrying the package name of this theme
    private static String PACKAGE_NAME = "com.drabeto.neon.keyboard.PACKAGE_NAME";

    // broadcast action that asks the keyboard app to set this theme
    public static String ACTION_SET_THEME = "com.drabeto.neon.keyboard.ACTION_SET_THEME";

    /**
     * Shared by all three buttons and dispatched on the clicked view's id; one fresh Intent is
     * built per click and filled in according to the branch.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent sendIntent = new Intent();
            switch (v.getId()) {
                case R.id.moreTheme:
                    // first check whether the keyboard app is installed on the user's device.
                    // If it is, open it to show more themes to the user
                    if (isPackageInstalled(KEYBOARD_PACKAGE_NAME, getApplicationContext())) {
                        if (v.getId() == R.id.apply) {
                            sendIntent.putExtra("APPLY", true);
                            sendIntent.setAction(MainActivity.ACTION_SET_THEME);
                            sendBroadcast(sendIntent);
                        }
                        // Sends an explicit ACTION_SEND with plain text to the keyboard package
                        // only, so no chooser appears; the text is this theme's package name.
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // pass the package name of this theme to the keyboard app
                        sendIntent.putExtra(Intent.EXTRA_TEXT, getApplicationContext().getPackageName());
                        sendIntent.setType("text/plain");
                        sendIntent.setPackage(KEYBOARD_PACKAGE_NAME);
                        startActivity(sendIntent);

                    } else {
                        // show dialog suggesting to install the keyboard app
                        showDialog();
                    }
                    break;

                case R.id.apply:
                    // The package name goes out under both the PACKAGE_NAME extra and EXTRA_TEXT,
                    // so a receiver can read it from either key.
                    sendIntent.putExtra(PACKAGE_NAME, getPackageName());
                    if (isPackageInstalled(KEYBOARD_PACKAGE_NAME, getApplicationContext())) {
                        sendIntent.putExtra("APPLY", true);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, getApplicationContext().getPackageName());
                        // The broadcast has no target package set, so any receiver registered for
                        // ACTION_SET_THEME gets it.
                        sendIntent.setAction(MainActivity.ACTION_SET_THEME);
                        sendBroadcast(sendIntent);
                    } else {
                        showDialog();
                    }
                    break;

                case R.id.rate:
                    // Opens this app's own store listing through the market URI scheme.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android refuses window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // The interstitial is created and loading starts first; the listener call that follows
        // needs fbInterstitialAd to be non-null already.
        loadFBInterstitialAd();
        setFBIntersttialListener();

        // Assigned before createAndLoadFBCustomNativeAd because that call inflates the custom ad
        // layout and adds it to this container.
        nativeAdContainer = (ViewGroup) this.findViewById(R.id.adView);
        createAndLoadFBCustomNativeAd(true);

        TextView themename = (TextView) findViewById(R.id.name);
        themename.setText(getString(R.string.app_name));

        Button setTheme = (Button) findViewById(R.id.apply);
        LinearLayout moreTheme = (LinearLayout) findViewById(R.id.moreTheme);
        LinearLayout rate = (LinearLayout) findViewById(R.id.rate);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);

        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        setTheme.setOnClickListener(clickListener);
        moreTheme.setOnClickListener(clickListener);
        rate.setOnClickListener(clickListener);
        context = this;
        // The pager gets its adapter before the indicator is bound, because the indicator reads
        // its page count from the pager's adapter.
        CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(context);
        viewPager.setAdapter(mCustomPagerAdapter);
        circlePageIndicator.setViewPager(viewPager);
    }

    /**
     * Builds a new dialog on each call; it can be dismissed with cancel, with back, or by touching
     * outside it.
     */
    private void showDialog() {
        mainAppDialog = new Dialog(context);
        mainAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainAppDialog.setContentView(R.layout.lock_dialog);
        mainAppDialog.setCancelable(true);
        mainAppDialog.setCanceledOnTouchOutside(true);
        mainAppDialog.show();

        // Looked up only after setContentView on the dialog, since these views belong to the
        // dialog layout and not to the activity's.
        RelativeLayout ok = (RelativeLayout) mainAppDialog.findViewById(R.id.ok);
        RelativeLayout cancel = (RelativeLayout) mainAppDialog.findViewById(R.id.cancel);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("install", "ok click");
                //this is the way to install an app from google play.
                Uri uri = Uri.parse("market://details?id=com.drabeto.neon.keyboard&referrer=utm_source%3Dkbtheme%26utm_medium%3Dappredirect%26utm_term%3D" + context.getPackageName() + "%26utm_content%3Dinhouse%26utm_campaign%3Dabcd");
                Intent installIntent = new Intent(Intent.ACTION_VIEW, uri);
                // Started with request code 101 rather than plain startActivity; the dialog stays
                // open.
                startActivityForResult(installIntent, 101);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainAppDialog.dismiss();

            }
        });
    }

    private void downloadFastLauncher() {
        Toast.makeText(getApplicationContext(), "Download Fast Launcher", Toast.LENGTH_SHORT).show();
    }

    /**
     * Decides by whether the package manager can return info for the name: a NameNotFoundException
     * means it is not installed, and any found package means true.
     */
    private static boolean isPackageInstalled(String packagename,
                                              Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Pages are built lazily by the ViewPager through instantiateItem and released through
     * destroyItem.
     */
    class CustomPagerAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mResources.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page view itself as the key, so a simple
            // identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and then added explicitly, since the pager requires
            // its adapter to add the view.
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            imageView.setImageResource(mResources[position]);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }
}
