/*
 * Tests the server-address screen. Two preset buttons fill the field and blank input is refused.
 * Confirming saves the address under "URIIP", updates ApiConfig.API_URL and closes the screen, and
 * the saved value is shown the next time the screen opens. The address set here is also the one
 * the login screen then uses.
 */
package com.solrevio.controller.activity;

import android.app.Activity;
import android.widget.EditText;

import com.solrevio.AppTestBase;
import com.telreza.network.ApiConfig;
import com.telreza.solrevio.R;
import com.telreza.store.sp.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class SetipActivityTest extends AppTestBase {
    /**
     * The address expected in the field while nothing has been saved.
     */
    private static final String DEF = "https://203.0.113.10:8443/";

    private static EditText f(Activity a, int id) {
        return a.findViewById(id);
    }

    private static SetipActivity setip() {
        return Robolectric.buildActivity(SetipActivity.class).setup().get();
    }

    /**
     * Types the address into the field and presses the confirm button.
     */
    private static void confirm(Activity s, String ip) {
        f(s, R.id.editnameip).setText(ip);
        s.findViewById(R.id.buttonqr).performClick();
    }

    private String saved() {
        return (String) SPUtils.get(app, "URIIP", "");
    }

    @Test
    public void presetsFillOnlyEmptyIsRefusedHttpsKept() {
        SetipActivity s = setip();
        assertEquals(DEF, f(s, R.id.editnameip).getText().toString());
        s.findViewById(R.id.xuanzcs).performClick();
        assertEquals("https://203.0.113.20:8443/", f(s, R.id.editnameip).getText().toString());
        s.findViewById(R.id.xuanzzs).performClick();
        assertEquals(DEF, f(s, R.id.editnameip).getText().toString());
        // The presets only fill the field; nothing is saved until the user confirms.
        assertEquals("", saved());
        String url = ApiConfig.API_URL;
        confirm(s, "  ");
        assertEquals("服务IP不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        // Refused input leaves ApiConfig.API_URL unchanged.
        assertEquals(url, ApiConfig.API_URL);
        assertEquals("", saved());
        confirm(s, "https://10.0.0.5:9000/");
        assertTrue(s.isFinishing());
        // A full URL with scheme and port is saved exactly as typed.
        assertEquals("https://10.0.0.5:9000/", saved());
        s = setip();
        assertEquals("https://10.0.0.5:9000/", f(s, R.id.editnameip).getText().toString());
        s.findViewById(R.id.iva_finish).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void confirmSavesAddressAndUserLogsInThroughIt() {
        // The test server's URL is kept so it can be entered again later and the login can still
        // reach the server.
        String url = ApiConfig.API_URL;
        SetipActivity s = setip();
        confirm(s, "127.0.0.1");
        assertTrue(s.isFinishing());
        // A bare host is completed with the https scheme, port 8443 and a trailing slash.
        assertEquals("https://127.0.0.1:8443/", saved());
        assertEquals("https://127.0.0.1:8443/", ApiConfig.API_URL);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The setip button on the login screen opens the address screen. Confirming the test
        // server's URL there restores the address for the login that follows.
        login.findViewById(R.id.setip).performClick();
        s = startNext(SetipActivity.class);
        confirm(s, url);
        assertTrue(s.isFinishing());
        assertEquals(url, ApiConfig.API_URL);
        f(login, R.id.et_username).setText("13800000000");
        f(login, R.id.et_password).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        startNext(MyFragmentActivity.class);
    }
}
