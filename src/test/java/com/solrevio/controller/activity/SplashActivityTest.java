/*
 * Checks the splash screen: it shows the version, then after a 3 s delay finishes and opens either
 * login or home depending on the stored login flag. Pressing back during the delay cancels the
 * navigation.
 */
package com.solrevio.controller.activity;

import android.widget.TextView;

import com.solrevio.AppTestBase;
import com.telreza.solrevio.R;
import com.telreza.store.sp.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    private String after3s(SplashActivity s) {
        // Idling 2900 ms and then 100 ms more pins the delay to between 2.9 s and 3 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(s.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(s.isFinishing());
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsVersionThenOpensLoginOrHomeAfter3s() {
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("1.0", ((TextView) s.findViewById(R.id.publicity)).getText().toString());
        assertEquals(LoginActivity.class.getName(), after3s(s));
        // The flag is read by the next splash screen, which therefore opens home instead of login.
        SPUtils.put(app, "ISLOGININ", true);
        s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MyFragmentActivity.class.getName(), after3s(s));

        // Back during the delay: nothing opens afterwards
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        // The left screen is also destroyed before idling a full 3000 ms, after which nothing may
        // have been started.
        left.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
