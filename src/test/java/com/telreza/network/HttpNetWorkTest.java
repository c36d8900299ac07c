/*
 * Tests the network helpers. A stored token the stub server never issued makes a request fail as
 * an expired session, and whether login opens depends on the top activity set in the fake
 * ActivityManager. JSON posts send the Location as the body with the token as a header, and each
 * answer or error lands in got through into(i). HTTPS calls fail with SSLException for both get
 * and post when the server certificate has an unknown issuer or names another host. ws is shut
 * down after each test.
 */
package com.telreza.network;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.solrevio.AppTestBase;
import com.solrevio.controller.activity.LoginActivity;
import com.solrevio.controller.activity.MyFragmentActivity;
import com.solrevio.controller.bean.Location;
import com.solrevio.controller.task.TaskDetailActivity;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import javax.net.ssl.SSLException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import stub.server.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HttpNetWorkTest extends AppTestBase {
    private final MockWebServer ws = new MockWebServer();
    /**
     * Slot i holds the ResponseData on success or the Exception on failure; a test waits until its
     * slot is non-null.
     */
    private final Object[] got = new Object[2];

    @After
    public void stopWs() throws Exception {
        ws.shutdown();
    }

    /**
     * Fakes the running-task list so that code checking the top activity sees c.
     */
    private void top(Class<?> c) {
        RunningTaskInfo t = new RunningTaskInfo();
        t.topActivity = new ComponentName(app, c);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(t));
    }

    private boolean in() {
        return (Boolean) SPUtils.get(app, "ISLOGININ", false);
    }

    /**
     * Checks only that the session flag was cleared and some activity was started, not which one.
     */
    private boolean loginOpened() {
        return !in() && shadowOf(app).peekNextStartedActivity() != null;
    }

    /**
     * Stores a token the stub never issued together with the logged-in flag, so the next request
     * fails as expired.
     */
    private void expired() {
        SPUtils.put(app, "TK-AUTH-TOKEN", "tk-never-issued");
        SPUtils.put(app, "ISLOGININ", true);
    }

    /**
     * Opening task 1001 sends a request with the stored token; the latest dialog is the loading
     * dialog shown meanwhile.
     */
    private AlertDialog detail() {
        Intent i = new Intent(app, TaskDetailActivity.class).putExtra("taskID", 1001L);
        Robolectric.buildActivity(TaskDetailActivity.class, i).setup();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private ResultCallback<ResponseData<String>> into(final int i) {
        return new ResultCallback<ResponseData<String>>() {
            public void onSuccess(ResponseData<String> r) {
                got[i] = r;
            }

            public void onFailure(Exception e) {
                got[i] = e;
            }
        };
    }

    /**
     * Queues one answer, then posts the Location from a new activity to /loc with a callback that
     * fills slot 0.
     */
    private void post(MockResponse answer) {
        ws.enqueue(answer);
        HttpNetWorks.post(Robolectric.buildActivity(Activity.class).setup().get(), ws.url("/loc").toString(),
                false, "", true, false, into(0), new Location(1.5, 2.5));
    }

    @Test
    public void expiredSessionDismissesLoadingAndOpensLoginUnlessOnTop() {
        // With login already on top, the loading dialog closes but the session flag stays set and
        // nothing is started.
        expired();
        top(LoginActivity.class);
        AlertDialog d = detail();
        waitFor(() -> !d.isShowing());
        assertTrue(in());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With another screen on top, the session is cleared and login opens.
        top(TaskDetailActivity.class);
        AlertDialog d2 = detail();
        waitFor(() -> loginOpened() && !d2.isShowing());
        startNext(LoginActivity.class);

        // Expire again so the home activity's own request also meets a bad token.
        expired();
        top(MyFragmentActivity.class);
        Robolectric.buildActivity(MyFragmentActivity.class).setup();
        waitFor(this::loginOpened);
    }

    @Test
    public void jsonPostSendsLocationWithTokenAndDeliversAnswer() throws Exception {
        SPUtils.put(app, "TK-AUTH-TOKEN", "tk1");
        post(new MockResponse().setBody("{\"status\":3,\"result\":\"ok\"}"));
        waitFor(() -> got[0] != null);
        RecordedRequest r = ws.takeRequest();
        assertEquals("POST", r.getMethod());
        // The Location is sent as a JSON object with latitude and longitude.
        assertEquals("{\"latitude\":1.5,\"longitude\":2.5}", r.getBody().readUtf8());
        assertTrue(r.getHeader("Content-Type").startsWith("application/json"));
        assertEquals("tk1", r.getHeader("TK-AUTH-TOKEN"));
        ResponseData<?> d = (ResponseData<?>) got[0];
        // Status and result from the body reach the callback unchanged.
        assertEquals(3, d.getStatus());
        assertEquals("ok", d.getResult());
    }

    @Test
    public void httpsRefusesUntrustedCertificateAndCertificateForAnotherHost() throws Exception {
        // One certificate names the right host but has no trusted issuer; the other is signed by
        // the stub CA but names another host.
        HeldCertificate untrusted = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build();
        HeldCertificate otherHost = new HeldCertificate.Builder().addSubjectAlternativeName("example.org")
                .signedBy(ApiServer.CA).build();
        for (HeldCertificate cert : new HeldCertificate[]{untrusted, otherHost}) {
            MockWebServer https = new MockWebServer();
            https.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false);
            // One answer per call is queued.
            https.enqueue(new MockResponse().setBody("{\"status\":0}"));
            https.enqueue(new MockResponse().setBody("{\"status\":0}"));
            // Clears both slots so each certificate's loop waits for fresh results.
            got[0] = got[1] = null;
            HttpNetWork.get(app, https.url("/a").toString(), into(0));
            HttpNetWorks.post(app, https.url("/b").toString(), false, "", true, false, into(1), new Location(1, 2));
            waitFor(() -> got[0] != null && got[1] != null);
            https.shutdown();
            assertTrue(got[0] + " " + got[1], got[0] instanceof SSLException && got[1] instanceof SSLException);
        }
    }

    @Test
    public void jsonPost401OpensLogin() {
        expired();
        top(MyFragmentActivity.class);
        post(new MockResponse().setResponseCode(401));
        waitFor(this::loginOpened);
        startNext(LoginActivity.class);
    }
}
