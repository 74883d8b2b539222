/*
 * Shows a splash layout while loading an interstitial ad, then moves to MainActivity. It waits for
 * the ad to be shown and closed, or moves on directly if no ad is ready. A background thread
 * sleeps for up to five seconds, and the ad listener set in onCreate interrupts that sleep on a
 * successful load and on most failures, so the hand-off happens as soon as the outcome is known.
 * The thread's finally block always posts the decision to the UI thread, whether the sleep
 * finished or was interrupted. Back presses use a two-second double-press window to exit.
 */
package com.renvonia.playstoreversion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreen extends AppCompatActivity {
    Thread timerThread;
    boolean doubleBackToExitPressedOnce = false;
    InterstitialAd msplashInterstitialAd;

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // A second press inside the window finishes this screen and calls System.exit(0),
            // which ends the whole process rather than only this screen.
            finish();
            System.exit(0);
            super.onBackPressed();
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // BackPressReset clears the flag after 2000 ms on the main looper, so a press more than
        // two seconds after the first one shows the toast again instead of exiting.
        new Handler().postDelayed(new BackPressReset(), 2000);
    }

    class BackPressReset implements Runnable {

        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;

        }
    }

    public void load_splash_InterstitialAd() {
        // Each call builds a fresh InterstitialAd and reassigns the field, so a listener set on
        // the previous object does not carry over to the new one.
        msplashInterstitialAd = new InterstitialAd(SplashScreen.this);
        msplashInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        msplashInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        load_splash_InterstitialAd();

        // The thread is created here but started only at the end of onCreate, after the load
        // listener has been attached.
        timerThread = new Thread() {
            public void run() {
                try {

                    // An interrupt from the ad listener ends the sleep early; the exception is
                    // only logged, and the finally block still runs.
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {

                    // Showing the ad and starting an activity must happen on the UI thread, hence
                    // runOnUiThread from this background thread.
                    SplashScreen.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (msplashInterstitialAd.isLoaded()) {
                                msplashInterstitialAd.show();
                                // This replaces the load listener, so after show() only the close
                                // event matters, and MainActivity starts when the user dismisses
                                // the ad, not before.
                                msplashInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        Intent intent = new Intent(SplashScreen.this,
                                                MainActivity.class);
                                        try {
                                            startActivity(intent);
                                        } catch (RuntimeException e) {
                                        }
                                        finish();
                                    }
                                });

                            } else {
                                Intent intent = new Intent(SplashScreen.this,
                                        MainActivity.class);
                                // Only this no-ad path adds FLAG_ACTIVITY_NEW_TASK; the path taken
                                // after the ad closes starts MainActivity without it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    startActivity(intent);
                                } catch (RuntimeException e) {
                                }
                                // Finishing removes the splash from the back stack, so Back from
                                // MainActivity does not return here.
                                finish();
                            }
                        }
                    });

                }
            }
        };

// ad listener timer thread interaction
        msplashInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A successful load cuts the five-second wait short, so the ad shows as soon as it
                // is ready.
                timerThread.interrupt();
                super.onAdLoaded();


            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // No fill both reloads and interrupts, because it also reaches the else branch.
                // An internal error reloads and leaves the timer running. Any other code only
                // interrupts.
                // Each reload builds a new ad object, and that object is the one the timer then
                // checks.
                if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                    load_splash_InterstitialAd();
                }
                if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                    load_splash_InterstitialAd();
                } else {
                    timerThread.interrupt();
                }
                super.onAdFailedToLoad(errorCode);
            }
        });
        timerThread.start();
    }
}
