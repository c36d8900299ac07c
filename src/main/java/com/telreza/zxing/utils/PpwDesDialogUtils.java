/*
 * Shows a full-screen popup over the given activity's window, with a message and one button. The
 * button closes the popup and then passes the click on to an optional listener.
 */
package com.telreza.zxing.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telreza.solrevio.R;

/**
 * 单按钮说明弹窗
 */
public class PpwDesDialogUtils {
    /**
     * 点击按钮关闭弹窗，listener不为null时回调
     */
    public static void showDialogPPw2(Context context, String text, String buttonText, final View.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.ppw_des_dialog, null);
        // The last argument makes the popup focusable, so it takes key and touch input while
        // shown.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) view.findViewById(R.id.tv_des)).setText(text);
        Button button = view.findViewById(R.id.bt_des_ok);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener runs, and it is dismissed even when
                // no listener was given.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // The context must be an Activity. Any other Context fails this cast, and only after the
        // view has been built.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
