/*
 * Checks the task detail screen, opened after login with a taskID extra. It waits until the code
 * field starts with "RW", which shows the task has loaded. For task 1001 it compares every field
 * and the three label groups, then checks the video button. The button shows a toast until
 * RECORD_AUDIO is granted, and after that opens WebViewoneActivity with the chat URL, token and
 * task id. Task 1002 has an empty supplement, shown as "无", and no chat, so its video button is
 * GONE.
 */
package com.solrevio.controller.task;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrevio.AppTestBase;
import com.solrevio.controller.activity.WebViewoneActivity;
import com.telreza.network.ApiConfig;
import com.telreza.solrevio.R;
import com.telreza.store.sp.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowSystemClock.advanceBy;

public class TaskDetailActivityTest extends AppTestBase {

    private TaskDetailActivity open(long id) {
        login();
        TaskDetailActivity a = Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent(app, TaskDetailActivity.class).putExtra("taskID", id)).setup().get();
        waitFor(() -> text(a, R.id.tv_code).startsWith("RW"));
        return a;
    }

    /**
     * A TextView adds its text and "|". Any other view is treated as a group of TextViews, each
     * adding its text and ",". That is why the label groups end the expected string as comma
     * lists.
     */
    private static String text(TaskDetailActivity a, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            View v = a.findViewById(id);
            if (v instanceof TextView) s.append(((TextView) v).getText()).append('|');
            else for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                s.append(((TextView) ((ViewGroup) v).getChildAt(i)).getText()).append(',');
        }
        return s.toString();
    }

    @Test
    public void fillsFieldsAndVideoOpensChatOnlyWithAudio() {
        TaskDetailActivity a = open(1001);
        assertEquals("税收优惠|RW2026001|华兴电子科技有限公司|高新区科技路18号A栋|陈明|13812345601|高新区科技路18号|"
                        + "2026-12-10 14:00|2026-12-20 09:30|请携带企业营业执照复印件|张伟,李娜,财税专家,税务局,",
                text(a, R.id.tv_taskitem, R.id.tv_code, R.id.tv_enterprisename, R.id.tv_enterpriseaddress,
                        R.id.tv_linkman, R.id.tv_telno, R.id.tv_address, R.id.tv_acceptime, R.id.tv_recsugtime,
                        R.id.tv_tasksupple, R.id.lav_labels, R.id.lav_labels1, R.id.lav_labels2));
        View bt = a.findViewById(R.id.bt_voide);
        assertEquals(View.VISIBLE, bt.getVisibility());
        bt.performClick();
        // Without the audio permission, the click only toasts and starts nothing.
        assertEquals("请到设置中查看否开启录音和摄像头权限!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Moves the clock past the one-second window in which a repeat click is ignored, so the
        // second tap counts.
        advanceBy(Duration.ofSeconds(1));
        bt.performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewoneActivity.class.getName(), i.getComponent().getClassName());
        // URL, token and task id are joined with spaces so one assert checks all three extras.
        assertEquals(ApiConfig.API_URL + "mobile/chat/1001 " + SPUtils.get(app, "TK-AUTH-TOKEN", "") + " 1001",
                i.getStringExtra("voideUrl") + " " + i.getStringExtra("TK-AUTH-TOKEN") + " " + i.getLongExtra("taskID", 0));
    }

    @Test
    public void emptySupplementShowsNoneAndNoChatHidesVideo() {
        TaskDetailActivity a = open(1002);
        assertEquals("无|", text(a, R.id.tv_tasksupple));
        assertEquals(View.GONE, a.findViewById(R.id.bt_voide).getVisibility());
    }
}
