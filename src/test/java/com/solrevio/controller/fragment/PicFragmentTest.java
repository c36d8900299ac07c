/*
 * Drives the home activity's search tab from start to finish. It logs in, switches the tab host to
 * index 1, then waits for the fragment tagged 搜索 and works its keyword box, history panel and
 * label chips. All of these share one TaskAdapter. Each search types text, fires the IME search
 * action, then waits for the row count the stub server gives for that keyword. The steps must run
 * in order, because the history saved by the searches becomes the label chips checked later.
 */
package com.solrevio.controller.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TabHost;

import com.solrevio.AppTestBase;
import com.solrevio.controller.activity.MyFragmentActivity;
import com.solrevio.controller.search.SearchLabelsActivity;
import com.solrevio.controller.task.TaskAdapter;
import com.telreza.solrevio.R;
import com.telreza.store.sp.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PicFragmentTest extends AppTestBase {

    @Test
    public void searchSavesHistoryAndLabelsSearchAgain() {
        login();
        MyFragmentActivity home = Robolectric.buildActivity(MyFragmentActivity.class).setup().get();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The fragment may not be attached right after the tab switch, so wait for it before
        // calling getView.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("搜索") != null);
        View v = home.getSupportFragmentManager().findFragmentByTag("搜索").getView();
        EditText et = v.findViewById(R.id.et_search);
        View list = v.findViewById(R.id.easy_recycler_view_task), history = v.findViewById(R.id.ll_history);
        TaskAdapter a = (TaskAdapter) NewsFragmentTest.list(v).getAdapter();
        ViewGroup labels = v.findViewById(R.id.lav_labels);
        // Does what a user does: fill the box, then press the keyboard's search key.
        Consumer<String> search = k -> {
            et.setText(k);
            et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        };

        // A single space counts as empty input, so only the prompt toast appears.
        search.accept(" ");
        assertEquals("请输入搜索内容!", ShadowToast.getTextOfLatestToast());
        // The second 恒通 is a repeat. Keywords starting with 华兴 expect two rows and the others
        // expect one.
        for (String k : new String[]{"华兴电子", "恒通", "华兴", "恒通"}) {
            search.accept(k);
            waitFor(() -> a.getItemCount() == (k.startsWith("华兴") ? 2 : 1));
        }
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, history.getVisibility());
        // History keeps each distinct keyword once, in first-seen order, joined by "&;". The
        // repeated 恒通 is not added again.
        assertEquals("华兴电子&;恒通&;华兴", SPUtils.get(app, "HISTORYTASK", ""));

        // The return button swaps the result list for the history panel.
        v.findViewById(R.id.iv_return).performClick();
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // There is one chip per stored keyword. Chip 2 is 华兴, and clicking it searches again to
        // give tasks 1001 and 1009.
        assertEquals(3, labels.getChildCount());
        labels.getChildAt(2).performClick();
        waitFor(() -> a.getItemCount() == 2 && list.getVisibility() == View.VISIBLE);
        assertEquals(1001L, a.getItem(0).getId());
        assertEquals(1009L, a.getItem(1).getId());

        // A search with no match shows the empty-result toast and leaves the previous rows in
        // place.
        search.accept("无此企业");
        waitFor(() -> "暂无搜索内容!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1001L, a.getItem(0).getId());

        // The search-tab icon starts the label search activity.
        v.findViewById(R.id.iv_searchtab).performClick();
        assertEquals(SearchLabelsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
