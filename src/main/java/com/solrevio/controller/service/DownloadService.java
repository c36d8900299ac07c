/*
 * Downloads an APK with the client from HttpNetWork and hands it to the system installer. A caller
 * binds through DownloadBinder and then calls downApk with a DownloadCallback. onPrepare runs at
 * once on the caller's thread. onProgress, onComplete and onFail are posted to the main thread
 * through mDelivery, because the enqueued call's callbacks run off the main thread. On success,
 * the file goes to installApk right after onComplete.
 */
package com.solrevio.controller.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.telreza.network.HttpNetWork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载安装包的服务：下载进度回调在主线程，完成后交给系统安装
 */
public class DownloadService extends Service {
    /**
     * Bound to the main looper, so every posted callback runs on the UI thread.
     */
    private Handler mDelivery = new Handler(Looper.getMainLooper());

    public interface DownloadCallback {
        void onPrepare();

        void onProgress(int progress);

        void onComplete(File file);

        void onFail(String msg);
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    public void downApk(String url, final DownloadCallback callback) {
        callback.onPrepare();
        // The file name is fixed, so each download overwrites the previous one in the app's
        // external files directory.
        final File file = new File(getExternalFilesDir(null), "solrevio.apk");
        HttpNetWork.getClient(this).newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status closes the response to free the connection and reports the
                // code; for example, 404 gives "下载失败：404".
                if (!response.isSuccessful()) {
                    response.close();
                    fail(callback, "下载失败：" + response.code());
                    return;
                }
                // contentLength is -1 when the server sends no length, and the progress then stays
                // 0 for the whole download.
                long total = body.contentLength();
                long sum = 0;
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        sum += len;
                        // Percent of bytes written: 4096 of 16384 gives 25. Doing the math in long
                        // keeps sum * 100 from overflowing on large files. One post is queued for
                        // each buffer read of up to 8192 bytes.
                        final int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(progress);
                            }
                        });
                    }
                } catch (IOException e) {
                    fail(callback, e.getMessage());
                    // After a read or write error the method returns, so neither onComplete nor
                    // the installer runs.
                    return;
                }
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(file);
                        installApk(file);
                    }
                });
            }
        });
    }

    private void fail(final DownloadCallback callback, final String msg) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(msg);
            }
        });
    }

    /**
     * 经 FileProvider 交给系统安装程序
     */
    private void installApk(File file) {
        // The authority must match a FileProvider declared in the manifest that covers this file's
        // directory; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a Service context, and the read grant lets
        // the installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
