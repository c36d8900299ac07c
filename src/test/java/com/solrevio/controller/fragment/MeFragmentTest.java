/*
 * After login, checks that the third home tab shows the app version, and that logging out clears
 * the session, finishes home and opens login.
 */
package com.solrevio.controller.fragment;

import android.widget.TabHost;
import android.widget.TextView;

import com.solrevio.AppTestBase;
import com.solrevio.controller.activity.LoginActivity;
import com.solrevio.controller.activity.MyFragmentActivity;
import com.telreza.solrevio.R;
import com.telreza.store.sp.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MeFragmentTest extends AppTestBase {

    @Test
    public void showsVersionAndLogsOut() {
        login();
        MyFragmentActivity home = Robolectric.buildActivity(MyFragmentActivity.class).setup().get();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Idling attaches the fragment of the newly selected tab before its views are read.
        shadowOf(getMainLooper()).idle();
        assertEquals("版本 1.0", ((TextView) home.findViewById(R.id.tv_version)).getText().toString());
        // Clears earlier starts so that startNext sees only the activity started by logout.
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.tv_logout).performClick();
        // The defaults "x" and true differ from the expected values, so these checks pass only if
        // logout actually wrote an empty token and a false flag.
        assertEquals("", SPUtils.get(app, "TK-AUTH-TOKEN", "x"));
        assertFalse((Boolean) SPUtils.get(app, "ISLOGININ", true));
        assertTrue(home.isFinishing());
        startNext(LoginActivity.class);
    }
}
