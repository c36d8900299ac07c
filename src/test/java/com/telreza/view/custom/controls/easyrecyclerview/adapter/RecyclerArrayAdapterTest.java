/*
 * Drives RecyclerArrayAdapter without a RecyclerView: bind creates and binds a holder for a
 * position as the list would, and footer binds the last position and reads its text. One test
 * walks a header plus data through click reporting, the load-more footer, the no-more footer after
 * an empty add, pausing, and clear.
 */
package com.telreza.view.custom.controls.easyrecyclerview.adapter;

import android.content.Context;
import android.view.*;
import android.widget.*;

import com.telreza.solrevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RecyclerArrayAdapterTest {
    Context c = RuntimeEnvironment.getApplication();
    FrameLayout parent = new FrameLayout(c);
    RecyclerArrayAdapter<String> a = new RecyclerArrayAdapter<String>(c) {
        public BaseViewHolder onCreateViewHolders(ViewGroup p, int t) {
            return new BaseViewHolder<String>(new TextView(c));
        }
    };

    BaseViewHolder bind(int pos) {
        BaseViewHolder h = a.onCreateViewHolder(parent, a.getItemViewType(pos));
        a.onBindViewHolder(h, pos);
        return h;
    }

    String footer() {
        return ((TextView) bind(a.getItemCount() - 1).itemView).getText().toString();
    }

    @Test
    public void headerClicksLoadMoreNoMoreAndClear() {
        a.addHeader(new RecyclerArrayAdapter.ItemView() {
            public View onCreateView(ViewGroup p) { return new View(c); }
            public void onBindView(View v) { }
        });
        a.addAll(asList("a", "b"));
        List<Integer> got = new ArrayList<>();
        a.setOnItemClickListener(got::add);
        assertEquals("b", a.getItem(1));
        // Adapter position 2 is "b" behind the header, yet the listener gets 1, its index among
        // the data items.
        bind(2).itemView.performClick();
        assertEquals(asList(1), got);

        a.setMore(R.layout.view_more, () -> got.add(-1));
        a.setNoMore(R.layout.view_no_more);
        // Header, two items and the footer make 4.
        assertEquals(4, a.getItemCount());
        assertEquals(c.getString(R.string.erv_more), footer());
        // A second bind of the more-footer before new data arrives adds no second -1.
        footer();
        assertEquals(asList(1, -1), got);
        a.addAll(asList("c"));
        // New data re-arms the callback, so the next footer bind calls it again.
        footer();
        assertEquals(asList(1, -1, -1), got);
        // An empty add switches the footer to no-more without calling the callback.
        a.addAll(Collections.emptyList());
        assertEquals(c.getString(R.string.erv_no_more), footer());
        assertEquals(asList(1, -1, -1), got);

        a.setMore(R.layout.view_more, () -> got.add(-2));
        a.pauseMore();
        // After pauseMore the footer still reads no-more, and the new callback (-2) never runs.
        assertEquals(c.getString(R.string.erv_no_more), footer());
        a.clear();
        // clear drops the data, leaving the header and a footer.
        assertEquals(2, a.getItemCount());
        assertTrue(a.getItemViewType(0) < a.getItemViewType(1));
        assertEquals(asList(1, -1, -1), got);
    }
}
