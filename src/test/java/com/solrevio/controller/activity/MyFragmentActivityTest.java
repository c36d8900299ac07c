/*
 * Checks the home screen after login: the start-up permission request, the three tabs with their
 * fragments and indicators, and a network banner that follows connectivity broadcasts.
 */
package com.solrevio.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.solrevio.AppTestBase;
import com.solrevio.controller.fragment.MeFragment;
import com.solrevio.controller.fragment.NewsFragment;
import com.solrevio.controller.fragment.PicFragment;
import com.telreza.solrevio.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import static android.Manifest.permission.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MyFragmentActivityTest extends AppTestBase {

    @Test
    public void tabsPermissionsAndOfflineBanner() {
        login();
        MyFragmentActivity home = Robolectric.buildActivity(MyFragmentActivity.class).setup().get();
        // Robolectric records requestPermissions as an intent started for result, carrying the
        // requested names in request order.
        assertArrayEquals(new String[]{CAMERA, RECORD_AUDIO, ACCESS_COARSE_LOCATION}, shadowOf(home)
                .getNextStartedActivityForResult().intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));

        TabHost th = home.findViewById(android.R.id.tabhost);
        int[] img = {R.drawable.select_home, R.drawable.select_demo, R.drawable.select_me};
        Class<?>[] tabs = {NewsFragment.class, PicFragment.class, MeFragment.class};
        for (int i = 0; i < 3; i++) {
            th.setCurrentTab(i);
            View t = shadowOf(shadowOf(th).getCurrentTabSpec()).getIndicatorAsView();
            // Each title is two characters: i = 1 gives substring(2, 4), "搜索". The title also
            // serves as the tab tag and the fragment tag.
            String title = "任务搜索我的".substring(2 * i, 2 * i + 2);
            assertEquals(title, th.getCurrentTabTag());
            // Idling lets the fragment transaction for the newly selected tab commit before the
            // fragment is looked up.
            shadowOf(getMainLooper()).idle();
            assertEquals(tabs[i], home.getSupportFragmentManager().findFragmentByTag(title).getClass());
            assertEquals(title, ((TextView) t.findViewById(R.id.tabTitle)).getText().toString());
            // The indicator image must come from the tab's own selector drawable resource.
            assertEquals(img[i], shadowOf(((ImageView) t.findViewById(R.id.tabImg)).getDrawable()).getCreatedFromResId());
        }

        View banner = home.findViewById(R.id.ll_netstart);
        // The banner starts hidden.
        assertEquals(View.GONE, banner.getVisibility());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The three cases are disconnected, connected, and no active network at all.
        NetworkInfo[] nets = {ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, 1, 0, true, State.DISCONNECTED),
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, 1, 0, true, State.CONNECTED), null};
        // Having no network shows the banner, just as a disconnected one does.
        int[] shown = {View.VISIBLE, View.GONE, View.VISIBLE};
        for (int i = 0; i < 3; i++) {
            shadowOf(cm).setActiveNetworkInfo(nets[i]);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // The broadcast receiver runs on the main looper, so the looper is idled before the
            // banner is checked.
            shadowOf(getMainLooper()).idle();
            assertEquals(shown[i], banner.getVisibility());
        }
    }
}
