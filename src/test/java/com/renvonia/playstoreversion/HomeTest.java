package com.renvonia.playstoreversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * In a JVM of its own (surefire's reuseForks=false): the Ads SDK keeps static state, and an earlier
 * test whose loads Robolectric reset half-way would leave it stuck, so that no failure is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static MainActivity home(int flags) throws Exception {
        return (MainActivity) Device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(flags));
    }

    @Test
    public void homeShowsBothVersionsAndHidesTheBannerThatFailed() throws Exception {
        Device.install("com.android.vending", "35.2.19-21", 0, 0);
        Device.install("com.google.android.gms", "24.45.33", 0, 0);
        MainActivity home = home(Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("24.45.33", ((TextView) home.findViewById(R.id.android_version_tv)).getText().toString());
        assertEquals("35.2.19-21", ((TextView) home.findViewById(R.id.version_tv)).getText().toString());
        assertTrue(home.mAdView.isLoading());
        View banner = home.findViewById(R.id.relative_admob_banner);
        Device.pumpUntil(() -> banner.getVisibility() == View.GONE);
        assertEquals(View.GONE, banner.getVisibility());

        assertTrue(home(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED).mAdView.isLoading());
        assertFalse(home(0).mAdView.isLoading());
    }
}
