/*
 * Looks up the package info for com.google.android.gms three times inside one try block, then
 * shows its version name and two timestamps formatted with a weekday-first date pattern. Each of
 * the four rows builds a view or settings intent for a fixed target and starts it, and a failure
 * to resolve it is ignored.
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
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the installed Google Play services version and its install and update times. It also links
 * to its App info page, its store page and developer docs. All values come from
 * com.google.android.gms.
 */
public class PlayServicesDetailActivity extends AppCompatActivity {
    TextView playServicesNameTv;
    TextView playServicesFirstUpdateTv;
    TextView playServicesLastUpdateTv;

    String playServicesName;
    /**
     * Milliseconds since the epoch, as PackageInfo reports them; both stay 0 if the lookup fails.
     */
    long playServicesFirstUpdate;
    long playServicesLastUpdate;

    LinearLayout moreDetailPlayServicesLL;
    LinearLayout downloadPlayservicesLL;
    LinearLayout overviewLL;
    LinearLayout releasesNotesLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_services_detail);

        playServicesNameTv=findViewById(R.id.playstore_name_tv);
        playServicesFirstUpdateTv=findViewById(R.id.playstore_installed_tv);
        playServicesLastUpdateTv=findViewById(R.id.playstore_lastupdated_tv);

        moreDetailPlayServicesLL=findViewById(R.id.moredetail_playstore_ll);
        downloadPlayservicesLL=findViewById(R.id.download_playservices_ll);
        releasesNotesLL=findViewById(R.id.releases_notes_playservices_ll);
        overviewLL=findViewById(R.id.overview_activity_main_ll);


        // The three lookups share one try block, so a missing package sets none of the fields: the
        // name stays null and both times stay 0.
        try{
            playServicesFirstUpdate=getApplicationContext().getPackageManager().getPackageInfo("com.google.android.gms",0).firstInstallTime;
            playServicesLastUpdate=getApplicationContext().getPackageManager().getPackageInfo("com.google.android.gms",0).lastUpdateTime;
            playServicesName=   getApplicationContext().getPackageManager().getPackageInfo("com.google.android.gms",0).versionName;

        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        // Pattern is abbreviated weekday, abbreviated month, day without a leading zero and
        // four-digit year, in the device's default locale because none is passed.
        SimpleDateFormat format= new SimpleDateFormat("EEE, MMM d, yyyy");
        // A time of 0 formats as the start of the epoch in the device's time zone, which is what
        // shows when the lookup failed.
        Date installDate=new Date(playServicesFirstUpdate);
        Date lastUpdateDate=new Date(playServicesLastUpdate);
        // A null name turns into the text "null" when concatenated.
        playServicesNameTv.setText(getString(R.string.version_tv)+":"+playServicesName);
        playServicesFirstUpdateTv.setText(getString(R.string.installed_tv)+":"+format.format(installDate));
        playServicesLastUpdateTv.setText(getString(R.string.update_tv)+":"+ format.format(lastUpdateDate));

        moreDetailPlayServicesLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system App info screen; the package URI selects Play services as the
                // app to show.
                Intent intent=new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:com.google.android.gms"));
                try {
                    startActivity(intent);
                }catch (ActivityNotFoundException | NullPointerException e){}
            }

        });
        downloadPlayservicesLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent;

                try
                {
                    // Opens the Play services store listing, asking for English, in whichever app
                    // handles the view intent.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms&hl=en"));

                    startActivity(intent);

                }
                catch (ActivityNotFoundException e)
                {
                }

            }
        });

        releasesNotesLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent;

                try
                {
                    // Opens the Play services release notes page; if no app handles it, the click
                    // does nothing.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://developers.google.com/android/guides/releases"));

                    startActivity(intent);

                }
                catch (ActivityNotFoundException e)
                {
                }

            }
        });

        overviewLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent;

                try
                {
                    // Opens the Play services overview guide, ignoring a missing handler or a null
                    // failure.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://developers.google.com/android/guides/overview"));

                    startActivity(intent);

                }
                catch (ActivityNotFoundException | NullPointerException e)
                {
                }

            }
        });
    }
}
