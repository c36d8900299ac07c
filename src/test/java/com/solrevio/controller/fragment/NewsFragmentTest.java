/*
 * Tests the task tab of the home screen: its statistics header, the paged task list with load-more
 * and no-more footers, pull-to-refresh, opening a task, and the update flow from popup through the
 * storage permission and the download service to the install intent. Two tests use the local API
 * server from AppTestBase. The third points ApiConfig.API_URL at a MockWebServer with fixed
 * replies to cover partial statistics and a short first page. The helpers find views by child
 * position and id, so they depend on the layout structure.
 */
package com.solrevio.controller.fragment;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrevio.AppTestBase;
import com.solrevio.controller.activity.MyFragmentActivity;
import com.solrevio.controller.service.DownloadService;
import com.solrevio.controller.task.TaskAdapter;
import com.solrevio.controller.task.TaskDetailActivity;
import com.telreza.network.ApiConfig;
import com.telreza.network.HttpNetWork;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.telreza.solrevio.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import okhttp3.Request;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NewsFragmentTest extends AppTestBase {
    MyFragmentActivity home;
    View v;
    RecyclerView rv;
    TaskAdapter a;

    /** The RecyclerView inside a tab's EasyRecyclerView. */
    static RecyclerView list(View v) {
        // The EasyRecyclerView's first child wraps the list, and that wrapper's second child is
        // the RecyclerView. The RecyclerView's parent is the SwipeRefreshLayout used in the
        // refresh step.
        return (RecyclerView) ((ViewGroup) ((ViewGroup) v.findViewById(R.id.easy_recycler_view_task)).getChildAt(0)).getChildAt(1);
    }

    void open() {
        home = Robolectric.buildActivity(MyFragmentActivity.class).setup().get();
        // The task fragment is found by its tab tag.
        v = home.getSupportFragmentManager().findFragmentByTag("任务").getView();
        rv = list(v);
        a = (TaskAdapter) rv.getAdapter();
    }

    void bindable() {
        // Robolectric connects bindService only for components registered here, so this supplies
        // the binder of a real DownloadService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.buildService(DownloadService.class).create().get().onBind(null));
    }

    String header() {
        StringBuilder b = new StringBuilder();
        // Reads ids tv_tics, tv_yfp and tv_ywc with suffixes 1 to 4. Each group's three texts are
        // joined directly and the group ends with "|". With every text empty the result is "||||",
        // length 4, so a length above 4 means some statistics have arrived.
        for (int i = 1; i < 5; i++)
            for (String n : new String[]{"tv_tics", "tv_yfp", "tv_ywc"})
                b.append(((TextView) v.findViewById(app.getResources().getIdentifier(n + i, "id", app.getPackageName()))).getText()).append(n.equals("tv_ywc") ? "|" : "");
        return b.toString();
    }

    View row(int p) {
        // The holder lookup returns null for a position that has not been laid out, so the test
        // scrolls and idles first.
        rv.scrollToPosition(p);
        shadowOf(getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(p).itemView;
    }

    String footer() {
        // Creates and binds a holder for the last position outside the RecyclerView. Under
        // RecyclerArrayAdapter's binding, binding a load-more footer here can itself request the
        // next page.
        int p = a.getItemCount() - 1;
        BaseViewHolder h = a.createViewHolder(rv, a.getItemViewType(p));
        a.bindViewHolder(h, p);
        return ((TextView) h.itemView).getText().toString();
    }

    @Test
    public void listPagesRefreshesAndOpensTask() throws Exception {
        login();
        open();
        // 12 matches one header, 10 rows and a footer. row(1) later mapping to the first task fits
        // that single leading header.
        waitFor(() -> a.getItemCount() == 12 && header().length() > 4);
        assertEquals("政策咨询4 / 1|环保安检4 / 2|投资项目3 / 0|涉环事务2 / 1|", header());
        assertEquals(1001L, a.getItem(0).getId());
        assertEquals(1010L, a.getItem(9).getId());
        assertEquals("正在加载...", footer());
        // The second page adds three rows: 1 + 13 + 1 = 15.
        waitFor(() -> a.getItemCount() == 15);
        assertEquals(1013L, a.getItem(12).getId());
        assertEquals("没有更多了", footer());

        // The refresh listener is a private field, so it is read by reflection and called
        // directly.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(rv.getParent())).onRefresh();
        // A refresh reloads only the first page, so the count drops back to 12.
        waitFor(() -> a.getItemCount() == 12);

        // The server's default version reply raises no update popup in this test.
        assertNull(shadowOf(app).getLatestPopupWindow());
        // Position 1 is the first task after the header, so the click must open task 1001.
        row(1).performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1001L, i.getLongExtra("taskID", 0));
    }

    @Test
    public void updateAsksStorageDownloadsAndInstalls() throws Exception {
        // The server reports a newer version, so the update popup appears once the tab loads.
        server.setLatestVersion("2.0");
        login();
        open();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        View p = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("有新的更下啦!", ((TextView) p.findViewById(R.id.tv_update_reason)).getText().toString());
        bindable();
        // the user answers the start-up permission request first
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 0, null);
        String x = "android.content.pm.extra.REQUEST_PERMISSIONS_";
        // g is the permission result: -1 is denied and 0 is granted, matching PackageManager's
        // constants.
        for (int g : new int[]{-1, 0}) {
            p.findViewById(R.id.bt_update_ok).performClick();
            String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
            assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, asked);
            Intent q = shadowOf(home).getNextStartedActivityForResult().intent;
            shadowOf(app).clearNextStartedActivities();
            // RESULT_OK (-1) with the names and results extras is how Robolectric delivers an
            // answer to a permission request.
            shadowOf(home).receiveResult(q, -1,
                    new Intent().putExtra(x + "NAMES", asked).putExtra(x + "RESULTS", new int[]{g}));
            shadowOf(getMainLooper()).idle();
            // The download service is bound only after the permission is granted, not after a
            // denial.
            assertEquals(g == 0, !shadowOf(app).getBoundServiceConnections().isEmpty());
        }
        // Waits for the install intent that follows the finished download.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent i = shadowOf(app).getNextStartedActivity();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("正在下载安装包，请稍等...", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(d.isShowing());
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("application/vnd.android.package-archive", i.getType());
        // The APK is handed over through a content URI rather than a file URI.
        assertEquals("content", i.getData().getScheme());
        // The saved file is compared byte for byte with a fresh fetch of the same URL through the
        // app's HTTP client.
        assertArrayEquals(HttpNetWork.getClient(app).newCall(new Request.Builder().url(ApiConfig.API_URL + "files/solrevio.apk").build()).execute().body().bytes(),
                Files.readAllBytes(new File(app.getExternalFilesDir(null), "solrevio.apk").toPath()));
    }

    @Test
    public void partialStatisticsAndShortFirstPage() throws Exception {
        // Replies by path: any apk path gets 404, statistics returns two categories, a check
        // request returns status 1, and every other path returns two tasks.
        MockWebServer w = new MockWebServer();
        w.setDispatcher(new Dispatcher() {
            public MockResponse dispatch(RecordedRequest r) {
                String p = r.getPath();
                return new MockResponse().setResponseCode(p.contains("apk") ? 404 : 200).setBody(p.contains("statistics") ? "{status:0,result:[{name:A,yfp:1,ywc:2},{name:B,yfp:3,ywc:4}]}"
                        : p.contains("check") ? "{status:1}" : "{status:0,result:[{id:7,status:yfp,enterpriseName:E},{id:8,status:yfp,enterpriseName:F}]}");
            }
        });
        w.start();
        // The list and statistics come from this server, and this test does not log in.
        ApiConfig.API_URL = w.url("/").toString();
        open();
        // 4 is one header, two rows and a footer. With a page that short, the footer is no-more
        // straight away.
        waitFor(() -> a.getItemCount() == 4 && header().length() > 4);
        // Only two categories came back, so groups 3 and 4 stay empty.
        assertEquals("A1 / 2|B3 / 4|||", header());
        assertEquals("没有更多了", footer());

        // Storage is granted ahead of time, so pressing the update button starts the download
        // without asking.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        bindable();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.bt_update_ok).performClick();
        // Waits until the server has answered four requests and the download dialog has closed.
        waitFor(() -> w.getRequestCount() == 4 && !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The apk request got 404, so no install intent was started.
        assertNull(shadowOf(app).getNextStartedActivity());
        w.shutdown();
    }
}
