/*
 * Shows the installed Play Store package's version name, first install time and last update time,
 * with a banner ad and two tappable rows. onCreate looks up the package info, formats the two
 * timestamps as dates, and wires one row to the system app-details screen for that package and the
 * other to a web help page. The banner's container is shown only after an ad loads, and is hidden
 * when loading fails, the ad is closed or the ad leaves the app.
 */
package com.renvonia.playstoreversion;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayStoreDetailActivity extends AppCompatActivity {
    TextView playStoreNameTv;
    TextView playStoreFirstUpdateTv;
    TextView playStoreLastUpdateTv;
    LinearLayout moreDetailPlayStoreLL;
    LinearLayout helpPlaystoreLL;
    AdView mAdView;
    RelativeLayout relativeAdmob;
    /**
     * Both times are milliseconds since the epoch, as PackageInfo reports them; if the package
     * lookup fails they keep their default of 0, and playStoreName stays null.
     */
    long playStoreFirstUpdate;
    long playStoreLastUpdate;
    String playStoreName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_store_detail);
        playStoreNameTv = findViewById(R.id.playstore_name_tv);
        playStoreFirstUpdateTv = findViewById(R.id.playstore_installed_tv);
        playStoreLastUpdateTv = findViewById(R.id.playstore_lastupdated_tv);
        moreDetailPlayStoreLL = findViewById(R.id.moredetail_playstore_ll);
        mAdView = findViewById(R.id.adView_banner);
        relativeAdmob = findViewById(R.id.relative_admob_banner);
        AdRequest adRequestBanner = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestBanner);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                relativeAdmob.setVisibility(View.GONE);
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
            public void onAdLoaded() {
                relativeAdmob.setVisibility(View.VISIBLE);
                // The container and the ad view have separate visibility, so this makes sure both
                // are visible once an ad is present.
                if (mAdView.getVisibility() == View.GONE)
                    mAdView.setVisibility(View.VISIBLE);
            }
        });
        helpPlaystoreLL = findViewById(R.id.help_playstore_ll);
        try {
            // Each line asks the package manager for "com.android.vending" again with no flags; a
            // NameNotFoundException at any of them skips the remaining lookups and leaves the
            // defaults described above.
            playStoreFirstUpdate = getApplicationContext().getPackageManager().getPackageInfo("com.android.vending", 0).firstInstallTime;
            playStoreLastUpdate = getApplicationContext().getPackageManager().getPackageInfo("com.android.vending", 0).lastUpdateTime;
            playStoreName = getApplicationContext().getPackageManager().getPackageInfo("com.android.vending", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Short day-of-week and month names, an unpadded day and a four-digit year, in the
        // device's default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, MMM d, yyyy");
        Date firstdate = new Date(playStoreFirstUpdate);
        Date lastdate = new Date(playStoreLastUpdate);
        // After a failed lookup the label reads "<label>:null" and both dates show time zero,
        // because string concatenation prints null as "null" and new Date(0) is the epoch.
        playStoreNameTv.setText(getString(R.string.version_tv) + ":" + playStoreName);
        playStoreFirstUpdateTv.setText(getString(R.string.installed_tv) + ":" + formatter.format(firstdate));
        playStoreLastUpdateTv.setText(getString(R.string.update_tv) + ":" + formatter.format(lastdate));
        moreDetailPlayStoreLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The "package:" URI scheme tells the settings screen which app to open; the empty
                // catch blocks mean a missing settings activity makes the tap do nothing.
                intent.setData(Uri.parse("package:" + "com.android.vending"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {

                } catch (NullPointerException ne) {

                }
            }
        });
        helpPlaystoreLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens the help page in whatever app handles VIEW for an https URI; if none
                    // exists the tap is ignored.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.google.com/googleplay/?hl=en#topic=3364260")));
                } catch (ActivityNotFoundException e) {

                }
            }
        });
    }
}
