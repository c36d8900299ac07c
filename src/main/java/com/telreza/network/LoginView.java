/*
 * Shows and hides one progress dialog with a spinning logo and an optional message, used by the
 * network classes. The static showDialog and dismissDialog forward to a lazily created instance,
 * while the dialog itself lives in a static field, so each new show first closes the previous
 * dialog. Back presses and outside touches cannot close it; only dismissDialog or, when requested,
 * a tap on its view does.
 */
package com.telreza.network;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telreza.solrevio.R;

/**
 * @Description: 请求进度框
 * @PackageName: com.telreza.network;
 */

public class LoginView {
    /**
     * Shared by all calls; it is replaced on each show and left set after dismissal, which dismiss
     * handles by checking isShowing.
     */
    private static AlertDialog dlg;
    private static LoginView mInstance;


    private static synchronized LoginView getInstance() {
        if (mInstance == null) {
            mInstance = new LoginView();
        }
        return mInstance;
    }

    /**
     * 显示登录窗口
     *
     * @param context         上下文
     * @param msg             描述语
     * @param cancelOnTouch   点击是否消失
     */
    public static void showDialog(Context context, String msg,
                                  boolean cancelOnTouch) {
        getInstance().show(context, msg, cancelOnTouch);
    }

    /**
     * 隐藏登录窗口
     */
    public static void dismissDialog() {
        getInstance().dismiss();
    }

    private void show(Context context, String msg, boolean cancelOnTouch){
        // Closes any dialog still on screen so that at most one stays visible.
        dismiss();
        dlg = new AlertDialog.Builder(context, R.style.myDialogStyle_transparent)
                .create();
        // show() comes before setContentView, and the custom layout then replaces the window's
        // content.
        dlg.show();
        Window window = dlg.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_login);
            LinearLayout view_dialog = window.findViewById(R.id.dialog_view);

            ImageView ivlogo = window.findViewById(R.id.iv_logo);
            // Rotates a full turn about the image's centre every 2000 ms and repeats without end.
            RotateAnimation rotateAnimation = new RotateAnimation(0f,360f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            rotateAnimation.setDuration(2000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.start();
            ivlogo.setAnimation(rotateAnimation);

            TextView tv_title = window.findViewById(R.id.tv_title);
            // A null or empty msg leaves the layout's own title text.
            if (!TextUtils.isEmpty(msg)) {
                tv_title.setText(msg);
            }

            if (cancelOnTouch) {
                view_dialog.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }

        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
    }

    private void dismiss() {
        // Does nothing when no dialog exists yet or the dialog is already hidden.
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }

}
