/*
 * Home screen that shows the installed Play Store and Google Play services version names and links
 * to further screens, a store page and a privacy policy page. onCreate preloads three interstitial
 * ads, one for each ad-gated row: the Android versions, tips and Play services rows show their ad
 * if it is loaded and open their screen when it closes, or open it at once otherwise, then request
 * a new ad. Back presses go first through a rating dialog whose choice is kept in shared
 * preferences, then through a press-twice-to-exit check.
 */
package com.renvonia.playstoreversion;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MainActivity extends AppCompatActivity {
    String playStoreVersion;
    String playServicesVersion;
    TextView playServicesVersionTv;
    TextView playStoreVersionTv;
    LinearLayout playStoreLL;
    LinearLayout androidVersionLL;
    LinearLayout playservicesLL;
    LinearLayout salutionTipsLL;
    LinearLayout rateUsLL;
    Context context;
    AlertDialog alertDialog;
    /**
     * Set by a back press once the rating dialog is settled and cleared 2000 ms later, so only two
     * presses within that window exit.
     */
    boolean doubleBackToExitPressedOnce = false;
    SharedPreferences.Editor editor;
    SharedPreferences sp;
    /**
     * Rating state read from preferences on each back press: 1 means the dialog is shown, 2 means
     * it is skipped.
     */
    int ratingCheck;
    InterstitialAd moreTipsInterstitialAd;
    InterstitialAd mInterstitialAd;
    AdView mAdView;
    RelativeLayout relativeAdmob;


    private FirebaseAnalytics mFirebaseAnalytics;
    InterstitialAd mAVInterstitialAd;

    /**
     * Each load method builds a new ad object and replaces its field, so a listener set on the
     * previous object does not carry over; the click handlers call these after each use so the
     * next click has a newly requested ad.
     */
    public void load_InterstitialAd() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_PLAY_SERVICES_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void load_moretips_InterstitialAd() {
        moreTipsInterstitialAd = new InterstitialAd(this);
        moreTipsInterstitialAd.setAdUnitId("YOUR_MORE_TIPS_AD_UNIT_ID");
        moreTipsInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void load_android_version_InterstitialAd() {
        mAVInterstitialAd = new InterstitialAd(this);
        mAVInterstitialAd.setAdUnitId("YOUR_ANDROID_VERSION_AD_UNIT_ID");
        mAVInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the privacy policy item is handled here; any other item goes to the superclass.
        if(id==R.id.privacypolicy){
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/privacypolicy"));
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        playServicesVersionTv = findViewById(R.id.android_version_tv);
        playStoreVersionTv = findViewById(R.id.version_tv);

        // All three ads start loading before any click, so one may already be loaded when its row
        // is tapped; isLoaded decides the path in each handler.
        load_android_version_InterstitialAd();
        load_InterstitialAd();
        load_moretips_InterstitialAd();


        playStoreLL = findViewById(R.id.play_store_activity_main_ll);
        androidVersionLL = findViewById(R.id.android_version_activity_main_ll);
        playservicesLL = findViewById(R.id.play_services_activity_main_ll);
        rateUsLL = findViewById(R.id.rate_us_activity_main_ll);
        mAdView = findViewById(R.id.adView_banner);
        relativeAdmob = findViewById(R.id.relative_admob_banner);
        salutionTipsLL = findViewById(R.id.fix_problem_activity_main_ll);

        // The banner is requested only when the flags include FLAG_ACTIVITY_NEW_TASK. Without it,
        // the banner stays unloaded.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }


        // The banner's container is hidden when the ad is closed, fails to load or sends the user
        // out of the app, and is shown only after a successful load.
        mAdView.setAdListener(new AdListener() {
            public void onAdClosed() {
                relativeAdmob.setVisibility(View.GONE);
            }

            public void onAdFailedToLoad(int errorCode) {
                relativeAdmob.setVisibility(View.GONE);
            }

            public void onAdLeftApplication() {
                relativeAdmob.setVisibility(View.GONE);
            }

            public void onAdLoaded() {
                relativeAdmob.setVisibility(View.VISIBLE);
                // Brings the banner view back if it had been set to GONE, so a later successful
                // load is seen.
                if (mAdView.getVisibility() == View.GONE) {
                    mAdView.setVisibility(View.VISIBLE);
                }
            }
        });


        // Each lookup has its own try block. A missing package leaves its field null, so its
        // TextView shows empty text.
        try {
            playStoreVersion = getPackageManager().getPackageInfo("com.android.vending", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            playServicesVersion = getApplicationContext().getPackageManager().getPackageInfo("com.google.android.gms", 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        playServicesVersionTv.setText(playServicesVersion);
        playStoreVersionTv.setText(playStoreVersion);


        playStoreLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Opens the Play Store detail screen with no ad; any failure to start it is
                    // ignored.
                    startActivity(new Intent(MainActivity.this, PlayStoreDetailActivity.class));
                } catch (ActivityNotFoundException | NullPointerException | SecurityException e) {}
            }

        });
        androidVersionLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an ad ready, the screen is opened from onAdClosed rather than here, so it
                // appears only after the user dismisses the ad.
                if (mAVInterstitialAd.isLoaded()) {
                    mAVInterstitialAd.show();
                    mAVInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(MainActivity.this, AndroidVersions.class);
                            try {
                                startActivity(intent);
                            } catch (NullPointerException exception) {
                                exception.printStackTrace();
                            } catch (RuntimeException ex) {
                                ex.printStackTrace();
                            }
                            // The ad just shown is replaced by a newly requested one for the next
                            // click.
                            load_android_version_InterstitialAd();

                        }
                    });
                } else {
                    // No ad ready: the screen opens at once, and a new ad is requested so that a
                    // later click may show one.
                    Intent intent = new Intent(MainActivity.this, AndroidVersions.class);
                    try {
                        startActivity(intent);
                    } catch (NullPointerException exception) {
                        exception.printStackTrace();
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    }
                    load_android_version_InterstitialAd();
                }
            }
        });

        salutionTipsLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the Android versions row, using the tips ad and opening the tips
                // screen.
                if (moreTipsInterstitialAd.isLoaded()) {

                    moreTipsInterstitialAd.show();
                    moreTipsInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(MainActivity.this, SalutionTipsActivity.class);
                            try {
                                startActivity(intent);
                            } catch (NullPointerException exception) {
                                exception.printStackTrace();
                            } catch (RuntimeException ex) {
                                ex.printStackTrace();
                            }
                            load_moretips_InterstitialAd();

                        }
                    });
                } else {
                    Intent intent = new Intent(MainActivity.this, SalutionTipsActivity.class);
                    try {
                        startActivity(intent);
                    } catch (NullPointerException exception) {
                        exception.printStackTrace();
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    }
                    load_moretips_InterstitialAd();
                }
            }
        });

        playservicesLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow again, using the Play services ad and opening the Play services detail
                // screen.
                if (mInterstitialAd.isLoaded()) {

                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(MainActivity.this, PlayServicesDetailActivity.class);
                            try {
                                startActivity(intent);
                            } catch (NullPointerException exception) {
                                exception.printStackTrace();
                            } catch (RuntimeException ex) {
                                ex.printStackTrace();
                            }
                            load_InterstitialAd();

                        }
                    });
                } else {
                    Intent intent = new Intent(MainActivity.this, PlayServicesDetailActivity.class);
                    try {
                        startActivity(intent);
                    } catch (NullPointerException exception) {
                        exception.printStackTrace();
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    }
                    load_InterstitialAd();
                }
            }
        });

        rateUsLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the app's store page through any app that handles the view intent; if
                    // none does, the click does nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.playstore.version")));
                } catch (ActivityNotFoundException | NullPointerException e) {}
            }
        });

    }


    @Override
    public void onBackPressed() {
        // Preferences are read on every back press, so a choice made in the dialog takes effect on
        // the next press; a missing key gives 1, so the dialog appears on the first back press.
        sp = getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
        ratingCheck = sp.getInt("rating_check", 1);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.rate_heading));
        builder.setMessage(getString(R.string.rate_message));
        builder.setPositiveButton(getString(R.string.rate_now), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {

                // Rate now stores 2 so the dialog is skipped from then on, opens the store page
                // and closes this activity.
                ratingCheck = 2;
                editor = sp.edit();
                editor.putInt("rating_check",ratingCheck );
                editor.apply();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.playstore.version"));
                startActivity(intent);
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.no_thanks), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // No thanks also stores 2, so the dialog is not shown again, then closes the
                // activity.
                alertDialog.cancel();

                ratingCheck = 2;
                editor = sp.edit();
                editor.putInt("rating_check",ratingCheck );
                editor.apply();
                finish();
            }
        });

        builder.setNeutralButton(getString(R.string.later), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                alertDialog.cancel();

                // Later stores 1, so the next back press shows the dialog again.
                ratingCheck = 1;
                editor = sp.edit();
                editor.putInt("rating_check",ratingCheck );
                editor.apply();
                finish();
            }
        });


        // The negative and neutral buttons cancel through this field, so it must be assigned
        // before the dialog is shown.
        alertDialog = builder.create();

        // Once the dialog is shown, the press ends there: no toast, and the flag is not set.
        if (ratingCheck == 1)
        {

            alertDialog.show();
            return;
        }

        // A second press inside the 2000 ms window finishes the activity through the default back
        // behaviour.
        if (doubleBackToExitPressedOnce)
        {
            super.onBackPressed();

            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // Uses the looper of the thread running onBackPressed; after 2000 ms the flag clears, so a
        // press after that shows the toast again instead of exiting.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {

                doubleBackToExitPressedOnce = false;
            }
        }, 2000L);
    }

}
