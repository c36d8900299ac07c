/*
 * Keeps one app-wide progress dialog in static fields. showDialog replaces any dialog already
 * showing, and setProgressbar updates its bar. dismissDialog closes the dialog and drops the bar
 * reference, so later progress calls do nothing.
 */
package com.solrevio.controller.service;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telreza.solrevio.R;

/**
 * 下载进度框
 */
public class FileDialog {
    private static AlertDialog dlg;
    private static ProgressBar pb_file;

    /**
     * 显示进度框
     *
     * @param context 上下文
     * @param msg     描述语
     */
    public static void showDialog(Context context, String msg) {
        dismissDialog();
        dlg = new AlertDialog.Builder(context, R.style.myDialogStyle_transparent).create();
        dlg.setCancelable(false);
        // Setting the window content after show replaces the layout that AlertDialog installs
        // while it is being shown.
        dlg.show();
        Window window = dlg.getWindow();
        // Without a window the bar stays null and setProgressbar has no effect.
        if (window != null) {
            window.setContentView(R.layout.dialog_file);
            ((TextView) window.findViewById(R.id.tv_title)).setText(msg);
            pb_file = window.findViewById(R.id.pb_file);
        }
    }

    /**
     * 设置进度（0-100）
     */
    public static void setProgressbar(int progress) {
        if (pb_file != null) {
            pb_file.setProgress(progress);
        }
    }

    /**
     * 隐藏进度框
     */
    public static void dismissDialog() {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
        pb_file = null;
    }
}
