/*
 * Keeps a list of data rows behind a list of header views and presents them as headers first, then
 * rows, then at most one footer whose kind depends on the load-more state. addAll, setMore and
 * pauseMore change that state, and getItemCount and getItemViewType work out the footer from it on
 * every call. onCreateViewHolder turns the negative types back into a header or footer layout and
 * hands type 0 to the subclass's onCreateViewHolders. Binding the load-more footer calls
 * OnLoadMoreListener, and the loading flag blocks further calls until the next addAll or setMore.
 * Row clicks report the index within the data list, not the adapter position.
 */
package com.telreza.view.custom.controls.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器：头部在前，然后是数据行，最后至多一个尾部（加载更多 / 没有更多）。
 * 数据行的 viewType 为 0，头部和尾部的 viewType 为负数（DividerDecoration 据此区分）。
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_MORE = -1;
    private static final int TYPE_NO_MORE = -2;
    /**
     * Header types count down from here, so they never meet the footer types -1 and -2 or the row
     * type 0: header 0 gets -100 and header 2 gets -102.
     */
    private static final int TYPE_HEADER = -100;//第 i 个头部的 viewType 为 TYPE_HEADER - i
    private static final int STATE_NONE = 0, STATE_MORE = 1, STATE_NO_MORE = 2;

    private final List<T> items = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnLoadMoreListener loadMoreListener;
    private int moreRes, noMoreRes;
    private int state = STATE_NONE;
    /** 已回调 onLoadMore，等待下一次 addAll */
    private boolean loading;

    public RecyclerArrayAdapter(Context context) {
    }

    public abstract BaseViewHolder onCreateViewHolders(ViewGroup parent, int viewType);

    /** 追加数据（null 视为空）；加载更多状态下追加 0 条则转为没有更多 */
    public void addAll(Collection<? extends T> data) {
        if (data != null) items.addAll(data);
        loading = false;
        // Only an empty append ends paging. With load-more on, a null or empty page switches to
        // the no-more footer, or to no footer at all if setNoMore never set a layout.
        if (state == STATE_MORE && (data == null || data.isEmpty())) state = STATE_NO_MORE;
        notifyDataSetChanged();
    }

    /** 清空数据行，保留头部和加载更多状态 */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        moreRes = layoutRes;
        loadMoreListener = listener;
        // Resetting both state and loading turns an earlier no-more back into load-more, so the
        // next footer bind calls the new listener.
        state = STATE_MORE;
        loading = false;
        notifyDataSetChanged();
    }

    public void setNoMore(int layoutRes) {
        // This only stores the layout. The no-more footer appears once addAll or pauseMore moves
        // the state to STATE_NO_MORE.
        noMoreRes = layoutRes;
        notifyDataSetChanged();
    }

    /** 停止加载更多，显示没有更多（已设置时） */
    public void pauseMore() {
        state = STATE_NO_MORE;
        notifyDataSetChanged();
    }

    private int footerType() {
        // Returns 0 for "no footer", which getItemCount and getItemViewType both rely on. A state
        // whose layout id is still 0 shows no footer.
        if (state == STATE_MORE && moreRes != 0) return TYPE_MORE;
        if (state == STATE_NO_MORE && noMoreRes != 0) return TYPE_NO_MORE;
        return 0;
    }

    @Override
    public int getItemCount() {
        // Example: 1 header, 10 rows and load-more with a layout gives 1 + 10 + 1 = 12.
        return headers.size() + items.size() + (footerType() != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) return TYPE_HEADER - position;
        // Any position past the rows must be the footer, because getItemCount adds at most one
        // extra position.
        if (position >= headers.size() + items.size()) return footerType();
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE || viewType == TYPE_NO_MORE) {
            return fullWidth(new BaseViewHolder(parent, viewType == TYPE_MORE ? moreRes : noMoreRes));
        }
        // Reverses the header numbering: type -102 gives index TYPE_HEADER - (-102) = 2.
        if (viewType <= TYPE_HEADER) {
            return fullWidth(new BaseViewHolder(headers.get(TYPE_HEADER - viewType).onCreateView(parent)));
        }
        return onCreateViewHolders(parent, viewType);
    }

    /**
     * Makes a header or footer span the list's width. It creates RecyclerView layout params with
     * WRAP_CONTENT height when the view has none, and otherwise changes only the width.
     */
    private static BaseViewHolder fullWidth(BaseViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
        } else if (position >= headers.size() + items.size()) {
            //加载更多尾部出现时只回调一次，直到下一次 addAll / setMore
            if (getItemViewType(position) == TYPE_MORE && !loading && loadMoreListener != null) {
                // loading is set before the callback so that a listener calling addAll
                // synchronously clears it again. Setting it afterwards would overwrite that reset
                // and stop paging.
                loading = true;
                loadMoreListener.onLoadMore();
            }
        } else {
            // The index is fixed at bind time and counted from the first row: with 1 header,
            // position 3 gives index 2. Each bind replaces the click listener, so a recycled view
            // reports its current row.
            final int index = position - headers.size();
            holder.setData(items.get(index));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(index);
                }
            });
        }
    }

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
