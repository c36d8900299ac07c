/*
 * Tests the label search screen against the stub server. Each of the four category tabs fills the
 * label list; tapping a label or searching a keyword fills the task list. The back and finish
 * steps first hide the task list, then close the activity. The helpers reach the RecyclerView
 * inside each custom list view through its "recycler" field and lay it out at a fixed size so that
 * row holders exist to be clicked. The last test uses its own MockWebServer to check paging: a
 * page of ten loads more, an empty page ends it, and a failing page keeps the rows already loaded.
 */
package com.solrevio.controller.search;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solrevio.AppTestBase;
import com.solrevio.controller.bean.LableBean;
import com.solrevio.controller.bean.TaskBean;
import com.solrevio.controller.task.TaskDetailActivity;
import com.telreza.network.ApiConfig;
import com.telreza.solrevio.R;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchLabelsActivityTest extends AppTestBase {
    /**
     * The activity under test is set by open() or directly in the paging test, and every helper
     * reads it.
     */
    private SearchLabelsActivity a;

    private void open() {
        login();
        a = Robolectric.buildActivity(SearchLabelsActivity.class).setup().get();
        // Tab titles come from the server, so wait until the fourth tab has text before reading
        // any of them.
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_shsw)).getText().length() > 0);
    }

    /**
     * Reads a private field of the view with this id by reflection; T is taken from the caller
     * with no check.
     */
    private <T> T part(int id, String field) {
        return ReflectionHelpers.getField(a.findViewById(id), field);
    }

    /** Rows of a list: label names or task ids; a footer row fails getItem. */
    private String rows(int id) {
        // Each row ends with a comma, so an empty list gives "". Any item that is not a TaskBean
        // is cast to a label item.
        RecyclerArrayAdapter<?> ad = (RecyclerArrayAdapter<?>) this.<RecyclerView>part(id, "recycler").getAdapter();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < ad.getItemCount(); i++) {
            Object o = ad.getItem(i);
            s.append(o instanceof TaskBean ? ((TaskBean) o).getId() : ((LableBean.LableItems) o).getName()).append(',');
        }
        return s.toString();
    }

    private RecyclerView laidOut(int id) {
        RecyclerView rv = part(id, "recycler");
        // Without a layout pass the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    private void tapRow(int id, int pos) {
        laidOut(id).findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /**
     * Joins the two lists' visibility codes. For example, "8/0" means labels GONE and tasks
     * VISIBLE; " closed" is added once the activity is finishing.
     */
    private String shown() {
        return a.findViewById(R.id.easy_recycler_view_task).getVisibility() + "/"
                + a.findViewById(R.id.easy_recycler_view_task1).getVisibility() + (a.isFinishing() ? " closed" : "");
    }

    @Test
    public void tabsLabelsTasksAndFinishSteps() {
        open();
        String tabs = "";
        for (int id : new int[] {R.id.tv_zc, R.id.tv_hbaj, R.id.tv_tzxm, R.id.tv_shsw})
            tabs += ((TextView) a.findViewById(id)).getText() + ",";
        assertEquals("政策咨询,环保安检,投资项目,涉环事务,", tabs);
        assertEquals("税收优惠,人才补贴,产业扶持,", rows(R.id.easy_recycler_view_task));
        RecyclerView labels = laidOut(R.id.easy_recycler_view_task);
        int[] colour = {0};
        // This Canvas records the paint colour of the divider drawn by the first item decoration
        // instead of drawing it.
        labels.getItemDecorationAt(0).onDraw(new Canvas() {
            @Override
            public void drawRect(float l, float t, float r, float b, Paint p) {
                colour[0] = p.getColor();
            }
        }, labels, null);
        assertEquals(0x80999999, colour[0]);
        // Switching to the second category replaces the label rows.
        a.findViewById(R.id.ll_hbaj).performClick();
        assertEquals("废水排放,消防设施,危化品存储,", rows(R.id.easy_recycler_view_task));
        // Tapping the first label loads tasks 1005 and 1008 and swaps which list is shown.
        tapRow(R.id.easy_recycler_view_task, 0);
        waitFor(() -> rows(R.id.easy_recycler_view_task1).length() > 0);
        assertEquals("1005,1008,", rows(R.id.easy_recycler_view_task1));
        assertEquals("8/0", shown());
        tapRow(R.id.easy_recycler_view_task1, 1);
        Intent i = shadowOf(app).getNextStartedActivity();
        // Class name and extra are joined so one assert checks both, expecting the detail class
        // name followed by 1008.
        assertEquals(TaskDetailActivity.class.getName() + 1008, i.getComponent().getClassName() + i.getLongExtra("taskID", 0));
        // The first finish tap returns to the labels; the second closes the activity.
        a.findViewById(R.id.iv_finish).performClick();
        assertEquals("0/8", shown());
        a.findViewById(R.id.iv_finish).performClick();
        assertEquals("0/8 closed", shown());
    }

    @Test
    public void keywordSearchRefreshAndBackSteps() {
        open();
        EditText et = a.findViewById(R.id.et_search);
        // Searching with empty text shows the prompt and keeps the labels showing.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容!", ShadowToast.getTextOfLatestToast());
        assertEquals("0/8", shown());
        et.setText("园");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(R.id.easy_recycler_view_task1).equals("1002,1004,"));
        et.setText("软件");
        // onRefresh runs again with the current box text, so "软件" narrows the list to 1004 without
        // pressing search.
        a.onRefresh();
        waitFor(() -> rows(R.id.easy_recycler_view_task1).equals("1004,"));
        et.setText("园"); // a new search replaces the list (page 1)
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(R.id.easy_recycler_view_task1).equals("1002,1004,"));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back is consumed (returns true) while the task list is shown; the next back closes the
        // activity.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("0/8", shown());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("0/8 closed", shown());
    }

    @Test
    public void fullFirstPageLoadsMoreUntilAnEmptyPageAndKeepsTasksWhenMoreFails() throws Exception {
        // A body containing page=1 gets ten rows with ids 10 down to 1, page=2 gets two, and any
        // other page gets none. Paths ending in "items" get one category holding one label.
        MockWebServer w = new MockWebServer();
        w.setDispatcher(new Dispatcher() {
            public MockResponse dispatch(RecordedRequest r) {
                String b = r.getBody().readUtf8(), rows = "";
                for (int i = b.contains("page=1") ? 10 : b.contains("page=2") ? 2 : 0; i > 0; i--)
                    rows += "{id:" + i + ",status:yfp,enterpriseName:E}" + (i > 1 ? "," : "");
                return new MockResponse().setBody(r.getPath().endsWith("items")
                        ? "{status:0,result:[{code:c,name:N,items:[{id:1,name:L}]}]}" : "{status:0,result:[" + rows + "]}");
            }
        });
        // Points the API base at this server; no login is done in this test.
        ApiConfig.API_URL = w.url("/").toString();
        a = Robolectric.buildActivity(SearchLabelsActivity.class).setup().get();
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_zc)).getText().length() > 0);
        tapRow(R.id.easy_recycler_view_task, 0);
        RecyclerView rv = part(R.id.easy_recycler_view_task1, "recycler");
        RecyclerArrayAdapter<?> ad = (RecyclerArrayAdapter<?>) rv.getAdapter();
        // 11 is ten tasks plus the footer row. Binding the footer shows the loading text and
        // fetches page 2, giving 12 tasks plus the footer, or 13.
        waitFor(() -> ad.getItemCount() == 11);
        assertEquals("正在加载...", footer(rv, ad));
        waitFor(() -> ad.getItemCount() == 13);
        // Page 3 comes back empty, so the footer switches to the no-more text and the count stays
        // 13.
        waitFor(() -> footer(rv, ad).equals("没有更多了"));
        assertEquals(13, ad.getItemCount());
        a.onRefresh();
        // Refresh reloads only page 1, bringing the count back to 11.
        waitFor(() -> ad.getItemCount() == 11);
        // With the server stopped, the page-2 request started by binding the footer fails; the
        // failure toast shows and the ten tasks stay.
        w.shutdown();
        footer(rv, ad); // page 2 fails this time
        waitFor(() -> "请求失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, ad.getItemCount());
    }

    /** Binds the last row as the list does when it scrolls into view, and gives its text. */
    private static String footer(RecyclerView rv, RecyclerArrayAdapter<?> ad) {
        // Uses the last row's own view type so that the footer, not a task row, is created and
        // bound.
        int p = ad.getItemCount() - 1;
        BaseViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(p));
        ad.bindViewHolder(h, p);
        return h.itemView instanceof TextView ? ((TextView) h.itemView).getText().toString() : "";
    }
}
