/*
 * Sends GET requests and JSON-bodied POST requests that carry a Location, then delivers the parsed
 * responses to a ResultCallback on the main thread. The class keeps its own lazily created
 * singleton and OkHttpClient, separate from the form-encoded client, with the same timeouts, TLS
 * checks, token header handling and response routing. post can open the LoginView progress dialog,
 * serialises the Location with Gson and enqueues the request. deliveryResult logs the raw body and
 * status, parses by callback.mType and posts success or failure to the main Handler. A 401 sends
 * the user to LoginActivity unless it is already showing.
 */
package com.telreza.network;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.telreza.network.bean.ResultCallback;
import com.telreza.network.crypt.oauth.OAuthMsgCrypt;
import com.telreza.network.crypt.oauth.OAuthSecret;
import com.telreza.network.utils.JsonUtils;
import com.telreza.network.utils.LogUtils;
import com.telreza.network.utils.MyUtils;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.StringUtils;
import com.google.gson.Gson;
import com.solrevio.controller.activity.LoginActivity;
import com.solrevio.controller.bean.Location;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * Package: com.telreza.network
 * ClassName: HttpNetWorks
 * Description: okHttp3网络请求javaBean格式
 *
 */
public class HttpNetWorks {
    /**
     * Separate from the form client's instance, so connections and settings here do not affect it;
     * built with a 15 s connect timeout and 20 s read and write timeouts.
     */
    private OkHttpClient mOkHttpClient;
    private static HttpNetWorks mInstance;
    /**
     * The log tag is shared with the form-encoded client, so parse failures from both classes
     * appear under the same tag.
     */
    private static final String TAG = "HttpNetWork";
    /**
     * Main-looper Handler through which every callback, toast and dialog change in this class is
     * posted.
     */
    private Handler mDelivery;
    /**
     * Checked only on 200 replies; when the header text holds it at a position above zero, the
     * body is not parsed and no callback runs.
     */
    private static final String HEADER_CRYPT = "coact_oauth_crypt";
    private static OAuthMsgCrypt crypt = new OAuthMsgCrypt(new OAuthSecret(" ", " "));
    /**
     * Media type passed to RequestBody.create for the Gson output.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json");

    private HttpNetWorks(Context context) {
        mOkHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS)
                .sslSocketFactory(createSSLSocketFactory())
                .hostnameVerifier(new SystemHostnameVerifier())
                .build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * 创建按系统信任的证书校验服务器的SSLSocketFactory，失败时返回null
     */
    private static SSLSocketFactory createSSLSocketFactory() {
        // Remains null if any setup step throws, because the exception is discarded.
        SSLSocketFactory ssl = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            tmf.init((KeyStore) null);
            // The first manager is cast to X509TrustManager, and wrapping it lets SystemTrustCerts
            // defer server checks to it.
            TrustManager tm = new SystemTrustCerts((X509TrustManager) tmf.getTrustManagers()[0]);
            sslContext.init(null, new TrustManager[]{tm}, new SecureRandom());
            ssl = sslContext.getSocketFactory();
        } catch (Exception e) {

        }
        return ssl;
    }


    /**
     * 单例获取对象
     */
    private synchronized static HttpNetWorks getmInstance(Context context) {
        // The class lock ensures that only one instance is created even if the first calls race.
        if (mInstance == null) {
            mInstance = new HttpNetWorks(context);
        }
        return mInstance;
    }

    private void getRequest(Context mContext, String url, final ResultCallback callback) {
        // The token defaults to "" and is attached as a header even when it is empty.
        String token = (String) SPUtils.get(mContext, "TK-AUTH-TOKEN", "");
        Request request = new Request.Builder()
                .url(url).header("Content-Type", "application/json")
                .addHeader("TK-AUTH-TOKEN", token)
                .build();
        deliveryResult(mContext, callback, request);
    }

    private void postRequest(Context mContext, String url, boolean signature, final ResultCallback callback, Location location) {
        Request request = buildPostRequest(mContext, url, signature, location);
        deliveryResult(mContext, callback, request);
    }

    private void deliveryResult(final Context mContext, final ResultCallback callback, Request request) {
        // These callbacks run on OkHttp's dispatcher thread, and results reach the UI only through
        // mDelivery.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailCallback(mContext, callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    int code = response.code();
                    // Read once into a string, because the body cannot be consumed again
                    // afterwards.
                    String data = response.body().string();
                    // The raw body and status are logged for every reply before any branch, error
                    // bodies included.
                    Log.e("HttpNetWorkst", "数据:2" + data);
                    Log.e("HttpNetWorkst", "数据:code" + code);
                    if (code == 200) {
                        // 带加密头的响应不做处理
                        if (response.headers().toString().indexOf(HEADER_CRYPT) <= 0) {
                            LogUtils.e("HttpNetWork--------返回参数-------\n", data);
                            Object o = JsonUtils.deserialize(data, callback.mType);
                            sendSuccessCallBack(mContext, callback, o);
                        }
                    } else if (code == 401) {
                        // 401 replies never reach the callback; after the dialog closes, the
                        // foreground task's top activity is looked up.
                        LoginView.dismissDialog();
                        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
                        // If the list comes back empty, get(0) throws and the catch below reports
                        // a failure.
                        ActivityManager.RunningTaskInfo runningTaskInfo = rti.get(0);
                        ComponentName cn = runningTaskInfo.topActivity;
                        Log.e("current", "pkg:" + cn.getPackageName());
                        Log.e("currentclass", "cls:" + cn.getClassName());
                        // Comparing the full class name keeps LoginActivity from opening again
                        // when it is already on top.
                        if (!"com.solrevio.controller.activity.LoginActivity".equals(cn.getClassName())) {
                            SPUtils.put(mContext, "ISLOGININ", false);
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    } else {
                        // Statuses other than 200 and 401 are still parsed and sent to onSuccess,
                        // so the caller must tell errors apart from the parsed object.
                        Object o = JsonUtils.deserialize(data, callback.mType);
                        sendSuccessCallBack(mContext, callback, o);
                    }
                } catch (Exception e) {
                    // Parse errors and any other exception in the block are logged and then
                    // reported to onFailure.
                    LogUtils.e(TAG, "convert json failure", e);
                    sendFailCallback(mContext, callback, e);
                }
            }
        });
    }

    private void sendFailCallback(final Context mContext, final ResultCallback callback, final Exception e) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // The dialog closes first; onFailure and the short failure toast follow only when
                // a callback was given.
                LoginView.dismissDialog();
                if (callback != null) {
                    callback.onFailure(e);
                    Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void sendSuccessCallBack(final Context mContext, final ResultCallback callback, final Object o) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                LoginView.dismissDialog();
                if (callback != null) {
                    try {
                        // An exception from the caller's handler is turned into a long toast
                        // instead of propagating into the main looper.
                        callback.onSuccess(o);
                    } catch (Exception e) {
                        MyUtils.toastLong(mContext, "请求失败");
                    }
                }
            }
        });
    }

    private Request buildPostRequest(Context context, String url, boolean crypt, Location location) {
        // Gson writes the Location's fields as one JSON object; a null location becomes the text
        // "null".
        String param = new Gson().toJson(location);
        RequestBody requestBody = RequestBody.create(JSON_TYPE, param);
        // The token lookup is repeated for each request, so a newly saved token takes effect
        // immediately.
        String token = (String) SPUtils.get(context, "TK-AUTH-TOKEN", "");
        // Without a token the request carries no TK-AUTH-TOKEN header at all.
        if (StringUtils.isEmpty(token)) {
            return new Request.Builder()
                    .url(url).header("Content-Type", "application/json")
                    .post(requestBody).build();
        } else {
            return new Request.Builder()
                    .url(url).header("Content-Type", "application/json")
                    .addHeader("TK-AUTH-TOKEN", token)
                    .post(requestBody).build();
        }
    }

    /**
     * get请求
     */
    public static void get(Context context, String url, ResultCallback callback) {
        // Returns immediately; the outcome arrives later on the main thread.
        getmInstance(context).getRequest(context, url, callback);
    }

    /**
     * post请求
     */
    public static void post(Context context, String url, boolean loginView, String message, boolean signature, boolean dismiss, ResultCallback callback, Location location) {
        // The dialog is shown before enqueueing so that it stays visible while the request is in
        // flight; dismiss controls whether a tap closes it.
        if (loginView) {
            LoginView.showDialog(context, message, dismiss);
        }
        getmInstance(context).postRequest(context, url, signature, callback, location);
    }

    /**
     * 按系统信任的证书校验服务器证书
     */
    private static class SystemTrustCerts implements X509TrustManager {
        /**
         * The system default trust manager supplied by createSSLSocketFactory.
         */
        private final X509TrustManager system;

        SystemTrustCerts(X509TrustManager system) {
            this.system = system;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Rejects any chain the platform does not trust by throwing CertificateException,
            // which aborts the handshake and ends in onFailure.
            system.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Reports the same accepted issuers as the platform's trust store.
            return system.getAcceptedIssuers();
        }
    }

    /**
     * 校验服务器证书与主机名相符
     */
    private static class SystemHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The host name must match the certificate as OkHttp's standard verifier judges it.
            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
        }
    }


}
