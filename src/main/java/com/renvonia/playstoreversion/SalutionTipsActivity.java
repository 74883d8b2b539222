/*
 * Shows ten HTML snippets from string resources in WebViews, along with five buttons that open
 * settings or store pages for Play-related system packages, plus a banner ad. onCreate first
 * attaches the banner listener and requests an ad only when the launch intent's flags equal
 * FLAG_ACTIVITY_NEW_TASK. It then binds the views, loads the HTML and attaches one click handler
 * per button. Four buttons open the system app-details screen for a fixed package name, and one
 * opens the Play Store listing for Play services. Every launch swallows ActivityNotFoundException,
 * so on a device without a handler the tap does nothing.
 */
package com.renvonia.playstoreversion;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SalutionTipsActivity extends AppCompatActivity {
    /**
     * The trics_* views held in methodsOne…methodsFive receive the method_* strings, while the
     * method_* views held in methodOne…methodFive receive the tric_* strings.
     */
    WebView methodsOne, methodsTwo, methodsThree, methodsFour, methodsFive;
    WebView methodOne, methodTwo, methodThree, methodFour, methodFive;
    Button checkForUpdates, servicesAppInfo, storeAppInfo, downloadManagerAppInfo, servicesFrameworkAppInfo;

    AdView mAdView;
    RelativeLayout relativeAdmob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salution_tips);
        mAdView = findViewById(R.id.adView);
        relativeAdmob = findViewById(R.id.relative_admob);
        // Only onAdLoaded makes the container visible; onAdFailedToLoad, onAdClosed and
        // onAdLeftApplication hide it, and onAdOpened leaves it as it is.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                relativeAdmob.setVisibility(View.VISIBLE);
                if (mAdView.getVisibility() == View.GONE)
                    mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                relativeAdmob.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {
                relativeAdmob.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                relativeAdmob.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
            }
        });

        // The check compares for equality rather than testing a bit, so any extra flag on the
        // intent, for example NEW_TASK combined with CLEAR_TOP, skips the ad request. Without a
        // request the listener above never fires, and the container keeps whatever visibility the
        // layout gives it.
        if (getIntent().getFlags() == Intent.FLAG_ACTIVITY_NEW_TASK) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        methodsOne = findViewById(R.id.trics_one);
        methodsTwo = findViewById(R.id.trics_two);
        methodsThree = findViewById(R.id.trics_three);
        methodsFour = findViewById(R.id.trics_four);
        methodsFive = findViewById(R.id.trics_five);


        methodOne = findViewById(R.id.method_one);
        methodTwo = findViewById(R.id.method_two);
        methodThree = findViewById(R.id.method_three);
        methodFour = findViewById(R.id.method_four);
        methodFive = findViewById(R.id.method_five);

        // loadData treats each string as the page body with the given MIME type and encoding, so
        // the resource text must be HTML markup to render as intended.
        methodOne.loadData(getString(R.string.tric_one), "text/html", "utf-8");
        methodTwo.loadData(getString(R.string.tric_two), "text/html", "utf-8");
        methodThree.loadData(getString(R.string.tric_three), "text/html", "utf-8");
        methodFour.loadData(getString(R.string.tric_four), "text/html", "utf-8");
        methodFive.loadData(getString(R.string.tric_five), "text/html", "utf-8");

        checkForUpdates = findViewById(R.id.check_for_update);
        servicesAppInfo = findViewById(R.id.play_services_app_info);
        storeAppInfo = findViewById(R.id.play_store_app_info);
        downloadManagerAppInfo = findViewById(R.id.download_manager_app_info);
        servicesFrameworkAppInfo = findViewById(R.id.services_framework_app_info);

        methodsOne.loadData(getString(R.string.method_one), "text/html", "utf-8");
        methodsTwo.loadData(getString(R.string.method_two), "text/html", "utf-8");
        methodsThree.loadData(getString(R.string.method_three), "text/html", "utf-8");
        methodsFour.loadData(getString(R.string.method_four), "text/html", "utf-8");
        methodsFive.loadData(getString(R.string.method_five), "text/html", "utf-8");

        // All four app-details buttons build the same kind of intent:
        // ACTION_APPLICATION_DETAILS_SETTINGS with data "package:" plus the target name, here the
        // Play Store package.
        storeAppInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + "com.android.vending"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {

                } catch (NullPointerException ne) {

                }
            }
        });
        checkForUpdates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens the Play Store web listing for com.google.android.gms in whichever
                    // installed app handles this URL for VIEW.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms&hl=en")));
                } catch (ActivityNotFoundException e) {

                }
            }
        });
        servicesAppInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Targets the com.google.android.gms package.
                intent.setData(Uri.parse("package:" + "com.google.android.gms"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {

                } catch (NullPointerException ne) {

                }
            }
        });
        servicesFrameworkAppInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Targets the com.google.android.gsf package, the one tied to the
                // services_framework_app_info button.
                intent.setData(Uri.parse("package:" + "com.google.android.gsf"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {

                } catch (NullPointerException ne) {

                }
            }
        });
        downloadManagerAppInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Targets the com.android.providers.downloads package, tied to the
                // download_manager_app_info button.
                intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {

                } catch (NullPointerException ne) {

                }

            }
        });
    }
}
