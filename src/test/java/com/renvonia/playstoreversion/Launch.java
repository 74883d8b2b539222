/*
 * Runs the app once from its launch intent so a person can watch it, checking nothing. It installs
 * Play Store and Play services with the versions passed as the playStore and playServices system
 * properties, or unknown when a property is absent. It then starts the splash, waits for it to
 * finish, starts the screen the splash handed over to, and prints the two versions that screen
 * shows.
 */
package com.renvonia.playstoreversion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as a person would:
 * mvn -q test -Dtest=Launch -DplayStore=VERSION -DplayServices=VERSION
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        long now = System.currentTimeMillis();
        // Install and update times are both now, so they read as the same day.
        Device.install("com.android.vending", System.getProperty("playStore", "unknown"), now, now);
        Device.install("com.google.android.gms", System.getProperty("playServices", "unknown"), now, now);
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Device.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // If the splash has not finished when the wait ends, next is null and Device.start fails
        // on its component.
        Device.pumpUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Device.start(next);
        System.out.println(splash.getClass().getSimpleName() + " started " + home.getClass().getSimpleName());
        System.out.println("Play Store version: " + ((TextView) home.findViewById(R.id.version_tv)).getText());
        System.out.println("Play services version: " + ((TextView) home.findViewById(R.id.android_version_tv)).getText());
    }
}
