/*
 * Builds its child views in code. A SwipeRefreshLayout holding the RecyclerView fills the frame,
 * and a ProgressBar added after it sits centered on top. setAdapterWithProgress switches from the
 * progress bar to the list through an adapter observer, and setRefreshListener turns on
 * pull-to-refresh. showList is the one place that reveals the list and stops the refresh spinner.
 */
package com.telreza.view.custom.controls.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 带下拉刷新和加载进度的列表控件：SwipeRefreshLayout 包着 RecyclerView，外加一个居中的 ProgressBar。
 */
public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipe;
    private final RecyclerView recycler;
    private final ProgressBar progress;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recycler = new RecyclerView(context);
        swipe = new SwipeRefreshLayout(context);
        swipe.setEnabled(false);//设置刷新监听后才能下拉
        swipe.addView(recycler, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        // Added last, so it draws above the list.
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recycler.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recycler.addItemDecoration(decoration);
    }

    /**
     * 先显示进度条，适配器第一次通知数据变化后显示列表；之后每次变化都结束下拉刷新状态。
     */
    public void setAdapterWithProgress(RecyclerArrayAdapter adapter) {
        recycler.setAdapter(adapter);
        swipe.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
        // Each call registers another observer on the adapter; calling this twice with one adapter
        // makes every notification run showList twice.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showList();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                showList();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                showList();
            }

            // onItemRangeMoved is not overridden, so a move alone does not reveal the list.
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                showList();
            }
        });
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipe.setEnabled(true);
        swipe.setOnRefreshListener(listener);
    }

    private void showList() {
        progress.setVisibility(GONE);
        swipe.setVisibility(VISIBLE);
        // Calling showList again only sets the same visibilities and clears any refresh in
        // progress.
        swipe.setRefreshing(false);
    }
}
