/*
 * Drives the login screen against the local API server started by AppTestBase. A valid login
 * stores the session and opens the home screen. Blank fields and a wrong password leave the user
 * on the login screen with nothing stored and nothing started.
 */
package com.solrevio.controller.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import com.solrevio.AppTestBase;
import com.telreza.solrevio.R;
import com.telreza.store.sp.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void loginStoresTokenOpensHomeAndBackLeaves() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        // The login goes over the network, so the test idles the main looper until the screen
        // finishes.
        waitFor(login::isFinishing);
        // The session is kept in shared preferences as a login flag plus a non-empty token.
        assertTrue((Boolean) SPUtils.get(app, "ISLOGININ", false));
        assertFalse(((String) SPUtils.get(app, "TK-AUTH-TOKEN", "")).isEmpty());
        // startNext also asserts that the next activity the app started is the home screen.
        MyFragmentActivity home = startNext(MyFragmentActivity.class);

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Pressing back on a fresh login screen finishes it, and also finishes the home screen
        // built earlier.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void emptyFieldsAndWrongPasswordKeepLoginOpen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("  ");
        // A username of only spaces counts as empty, so the toast asks for the username.
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000000");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // From here on the task list reports the login screen as the top activity, which is the
        // state the wrong-password attempt runs under.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, LoginActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The error dialog must close by itself within waitFor's 10 s limit.
        waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse((Boolean) SPUtils.get(app, "ISLOGININ", false));
        assertFalse(login.isFinishing());
        // A failed login starts no activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
