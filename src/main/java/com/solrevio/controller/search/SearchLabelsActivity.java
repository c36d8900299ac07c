/*
 * Lets the user browse task labels grouped into up to four tabs, and list the tasks that match a
 * chosen label or a typed keyword. initData fetches the label groups and fills lableItemsMap and
 * taskTypeMap keyed by each group's name, which is also written into the tab text, so later tab
 * clicks look up their data by that text. Two lists share one screen and are toggled so only one
 * is visible, and back or the close icon returns from tasks to labels before leaving. loadtask
 * reads the shared fields taskType, key, taskItem, page and size, and its callbacks advance page,
 * which refresh resets and load-more reuses.
 */
package com.solrevio.controller.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telreza.network.ApiConfig;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.solrevio.R;
import com.telreza.utils.StringUtils;
import com.telreza.utils.ToastUtils;
import com.telreza.view.custom.controls.easyrecyclerview.EasyRecyclerView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telreza.view.custom.controls.easyrecyclerview.decoration.DividerDecoration;
import com.solrevio.controller.base.BaseActivity;
import com.solrevio.controller.bean.LableBean;
import com.solrevio.controller.bean.TaskBean;
import com.solrevio.controller.task.TaskAdapter;
import com.solrevio.controller.task.TaskDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own load-more listener (registered in initLodinMore) and as the task list's
 * refresh listener, so paging and pull-to-refresh both end in loadtask.
 */
public class SearchLabelsActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private ImageView iv_finish;
    private EditText et_search;
    /**
     * Each of the four tabs is a container row (ll_), its title text (tv_) and an indicator view
     * (view_) that is visible only on the selected tab.
     */
    private LinearLayout ll_zc;
    private TextView tv_zc;
    private View view_zc;
    private LinearLayout ll_hbaj;
    private TextView tv_hbaj;
    private View view_hbaj;
    private LinearLayout ll_tzxm;
    private TextView tv_tzxm;
    private View view_tzxm;
    private LinearLayout ll_shsw;
    private TextView tv_shsw;
    private View view_shsw;

    private EasyRecyclerView easyRecyclerView;
    /**
     * Items of the first label group, filled by initData's success callback and shown as the
     * initial label list.
     */
    private List<LableBean.LableItems> lableItems = new ArrayList<>();
    private LableAdapter adapter;

    /**
     * Label items per group, keyed by the group name that is also shown as tab text; when two
     * groups share a name, the later one's items win.
     */
    private Map<String, List<LableBean.LableItems>> lableItemsMap = new HashMap<>();
    /**
     * Group code per group name, sent as the taskType request parameter.
     */
    private Map<String, String> taskTypeMap = new HashMap<>();

    private EasyRecyclerView easyRecyclerView1;
    private TaskAdapter taskAdapter;

    /**
     * Code of the selected group; it takes the first group's code once initData succeeds and is
     * replaced on each tab click.
     */
    private String taskType = "";
    private String key = "";//搜索关键字
    private String taskItem = "";//任务标签的ID
    /**
     * Next page to request; loadtask's success callback advances it, and each new search, label
     * pick, tab switch, refresh or return to labels sets it back to 1.
     */
    private int page = 1;
    /**
     * Page size sent to the server, and the count the first page must reach for load-more to be
     * switched on.
     */
    private int size = 10;


    @Override
    public int bindLayout() {
        return R.layout.activity_search_labels;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                // The label list being gone means task results are shown, so the icon steps back
                // to the labels and clears the search state instead of closing.
                if (easyRecyclerView.getVisibility() == View.GONE) {
                    page = 1;
                    key = "";
                    taskItem = "";
                    // Clearing the field also fires textWather, which sets key to empty again.
                    et_search.setText("");
                    easyRecyclerView.setVisibility(View.VISIBLE);
                    easyRecyclerView1.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            // Each tab case highlights its own title and indicator, dims the other three, reloads
            // the label list from lableItemsMap and sets taskType from taskTypeMap, both looked up
            // by the tab's trimmed text as written in initData, then shows the label list and
            // resets the search state.
            case R.id.ll_zc:
                tv_zc.setTextColor(getResources().getColor(R.color.item_search_clicl));
                view_zc.setVisibility(View.VISIBLE);
                tv_hbaj.setTextColor(getResources().getColor(R.color.black));
                view_hbaj.setVisibility(View.GONE);
                tv_tzxm.setTextColor(getResources().getColor(R.color.black));
                view_tzxm.setVisibility(View.GONE);
                tv_shsw.setTextColor(getResources().getColor(R.color.black));
                view_shsw.setVisibility(View.GONE);
                adapter.clear();
                adapter.addAll(lableItemsMap.get(tv_zc.getText().toString().trim()));
                taskType = taskTypeMap.get(tv_zc.getText().toString().trim());
                easyRecyclerView.setVisibility(View.VISIBLE);
                easyRecyclerView1.setVisibility(View.GONE);
                page = 1;
                key = "";
                taskItem = "";
                et_search.setText("");
                break;
            // Same steps as the first tab, applied to the second tab.
            case R.id.ll_hbaj:
                tv_zc.setTextColor(getResources().getColor(R.color.black));
                view_zc.setVisibility(View.GONE);
                tv_hbaj.setTextColor(getResources().getColor(R.color.item_search_clicl));
                view_hbaj.setVisibility(View.VISIBLE);
                tv_tzxm.setTextColor(getResources().getColor(R.color.black));
                view_tzxm.setVisibility(View.GONE);
                tv_shsw.setTextColor(getResources().getColor(R.color.black));
                view_shsw.setVisibility(View.GONE);
                adapter.clear();
                adapter.addAll(lableItemsMap.get(tv_hbaj.getText().toString().trim()));
                taskType = taskTypeMap.get(tv_hbaj.getText().toString().trim());
                easyRecyclerView.setVisibility(View.VISIBLE);
                easyRecyclerView1.setVisibility(View.GONE);
                page = 1;
                key = "";
                taskItem = "";
                et_search.setText("");
                break;
            // Same steps for the third tab; here the reset runs before the list reload, which
            // gives the same result because the two touch separate state.
            case R.id.ll_tzxm:
                tv_zc.setTextColor(getResources().getColor(R.color.black));
                view_zc.setVisibility(View.GONE);
                tv_hbaj.setTextColor(getResources().getColor(R.color.black));
                view_hbaj.setVisibility(View.GONE);
                tv_tzxm.setTextColor(getResources().getColor(R.color.item_search_clicl));
                view_tzxm.setVisibility(View.VISIBLE);
                tv_shsw.setTextColor(getResources().getColor(R.color.black));
                view_shsw.setVisibility(View.GONE);
                easyRecyclerView.setVisibility(View.VISIBLE);
                easyRecyclerView1.setVisibility(View.GONE);
                page = 1;
                key = "";
                taskItem = "";
                et_search.setText("");
                adapter.clear();
                adapter.addAll(lableItemsMap.get(tv_tzxm.getText().toString().trim()));
                taskType = taskTypeMap.get(tv_tzxm.getText().toString().trim());
                break;
            // Same steps for the fourth tab.
            case R.id.ll_shsw:
                tv_zc.setTextColor(getResources().getColor(R.color.black));
                view_zc.setVisibility(View.GONE);
                tv_hbaj.setTextColor(getResources().getColor(R.color.black));
                view_hbaj.setVisibility(View.GONE);
                tv_tzxm.setTextColor(getResources().getColor(R.color.black));
                view_tzxm.setVisibility(View.GONE);
                tv_shsw.setTextColor(getResources().getColor(R.color.item_search_clicl));
                view_shsw.setVisibility(View.VISIBLE);
                adapter.clear();
                adapter.addAll(lableItemsMap.get(tv_shsw.getText().toString().trim()));
                taskType = taskTypeMap.get(tv_shsw.getText().toString().trim());
                easyRecyclerView.setVisibility(View.VISIBLE);
                easyRecyclerView1.setVisibility(View.GONE);
                page = 1;
                key = "";
                taskItem = "";
                et_search.setText("");
                break;
            default:
                break;
        }

    }

    @Override
    public void initView(View v) {
        //返回 搜索
        iv_finish = $(R.id.iv_finish);
        et_search = $(R.id.et_search);

        ll_zc = $(R.id.ll_zc);
        tv_zc = $(R.id.tv_zc);
        view_zc = $(R.id.view_zc);

        ll_hbaj = $(R.id.ll_hbaj);
        tv_hbaj = $(R.id.tv_hbaj);
        view_hbaj = $(R.id.view_hbaj);

        ll_tzxm = $(R.id.ll_tzxm);
        tv_tzxm = $(R.id.tv_tzxm);
        view_tzxm = $(R.id.view_tzxm);

        ll_shsw = $(R.id.ll_shsw);
        tv_shsw = $(R.id.tv_shsw);
        view_shsw = $(R.id.view_shsw);


        // All five clicks are routed to widgetClick.
        ll_zc.setOnClickListener(this);
        ll_hbaj.setOnClickListener(this);
        ll_tzxm.setOnClickListener(this);
        ll_shsw.setOnClickListener(this);
        iv_finish.setOnClickListener(this);


        //标签
        easyRecyclerView = $(R.id.easy_recycler_view_task);
        LinearLayoutManager stacklayoutManager = new LinearLayoutManager(this);
        easyRecyclerView.setLayoutManager(stacklayoutManager);
        DividerDecoration itemDecoration = new DividerDecoration(R.color.text_light_grey_half, 1, 0, 0);
        // No divider is drawn below the last label.
        itemDecoration.setDrawLastItem(false);
        easyRecyclerView.addItemDecoration(itemDecoration);
        adapter = new LableAdapter(this);
        easyRecyclerView.setAdapterWithProgress(adapter);
        easyRecyclerView.setVisibility(View.VISIBLE);
        // initData's success callback clears and refills the adapter from lableItems, so this call
        // only shows what the list already holds at this point.
        adapter.addAll(lableItems);

        //任务
        easyRecyclerView1 = $(R.id.easy_recycler_view_task1);
        LinearLayoutManager stacklayoutManager1 = new LinearLayoutManager(this);
        easyRecyclerView1.setLayoutManager(stacklayoutManager1);
        taskAdapter = new TaskAdapter(this);
        easyRecyclerView1.setAdapterWithProgress(taskAdapter);
        // The task list stays hidden until a label is picked or a search is submitted.
        easyRecyclerView1.setVisibility(View.GONE);
        // Pull-to-refresh is wired only on the task list and leads to onRefresh.
        easyRecyclerView1.setRefreshListener(this);


        //搜索事件
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Accepts the keyboard's search action or an Enter key event; event is null when
                // the action comes from the input method alone, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // key is kept in step with the field by textWather, so this tests the current
                    // input; taskItem is not cleared here, so a search made while a label's tasks
                    // are shown sends both filters.
                    if (!StringUtils.isEmpty(key)) {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(et_search
                                        .getWindowToken(), 0);
                        easyRecyclerView.setVisibility(View.GONE);
                        easyRecyclerView1.setVisibility(View.VISIBLE);
                        // A new search starts from page 1, so its results replace the list.
                        page = 1;
                        loadtask();
                    } else {
                        ToastUtils.showShort(SearchLabelsActivity.this, "请输入搜索内容!");
                    }
                    // Returning true consumes the action in both the search and the empty-input
                    // toast cases, so the default editor handling does not run.
                    handled = true;
                }
                return handled;
            }
        });

        et_search.addTextChangedListener(textWather);
    }

    @Override
    public void setListener() {
        // Picking a label filters tasks by that label's id only: key is cleared and page reset
        // before loading.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                page = 1;
                key = "";
                taskItem = String.valueOf(adapter.getItem(position).getId());
                et_search.setText("");
                easyRecyclerView.setVisibility(View.GONE);
                easyRecyclerView1.setVisibility(View.VISIBLE);
                loadtask();
            }
        });

        taskAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SearchLabelsActivity.this, TaskDetailActivity.class);
                // The detail screen receives the task id under the extra name taskID.
                intent.putExtra("taskID", taskAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData(Context mContext) {
        // Fetches all label groups with an empty parameter map; the failure callback does nothing,
        // so the tabs and label list keep whatever they showed.
        HttpNetWork.post(this, ApiConfig.API_URL + "mobile/task/items",
                true, "", true, true, new ResultCallback<ResponseData<List<LableBean>>>() {
                    @Override
                    public void onSuccess(ResponseData<List<LableBean>> response) {
                        List<LableBean> lableBeans = response.getResult();
                        // The first group is the default selection: its items fill the label list
                        // and its code becomes taskType, matching the first tab.
                        lableItems.addAll(lableBeans.get(0).getItems());
                        taskType = lableBeans.get(0).getCode();

                        adapter.clear();
                        adapter.addAll(lableItems);

                        lableItemsMap.clear();
                        taskTypeMap.clear();
                        // Only the first four group names go into the tab texts, while every group
                        // gets map entries keyed by its name, so a tab click finds its group
                        // through the text set here.
                        for (int i = 0; i < lableBeans.size(); i++) {
                            String name = lableBeans.get(i).getName();
                            if (i == 0) {
                                tv_zc.setText(name);
                            } else if (i == 1) {
                                tv_hbaj.setText(name);
                            } else if (i == 2) {
                                tv_tzxm.setText(name);
                            } else if (i == 3) {
                                tv_shsw.setText(name);
                            }

                            lableItemsMap.put(name, lableBeans.get(i).getItems());
                            taskTypeMap.put(name, lableBeans.get(i).getCode());
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                    }
                }, new HashMap<String, String>());
    }

    /**
     * Copies the field into key after each edit, with empty input giving an empty key; the other
     * two callbacks do nothing.
     */
    private TextWatcher textWather = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = et_search.getText().toString();
            if (!StringUtils.isEmpty(input)) {
                key = input;
            } else {
                key = "";
            }
        }
    };

    /**
     * Builds the task query from the shared state: status is fixed, taskType is always sent, key
     * and taskItem only when non-empty, and page and size as decimal strings. For example, a label
     * pick with id 12 sends taskType, taskItem=12, page=1 and size=10.
     */
    private void loadtask() {
        Map<String, String> params = new HashMap<>();
        params.put("status", "yfp");
        params.put("taskType", taskType);
        if (!StringUtils.isEmpty(key)) {
            params.put("key", key);
        }
        if (!StringUtils.isEmpty(taskItem)) {
            params.put("taskItem", taskItem);
        }
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));

        // Results for page 1 replace the task list and later pages are appended; in both cases
        // page moves forward by one, so the next load-more asks for the following page.
        HttpNetWork.post(this, ApiConfig.API_URL + "mobile/task", true, "", true, false, new ResultCallback<ResponseData<List<TaskBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<TaskBean>> response) {
                List<TaskBean> taskBeens = response.getResult();
                // Load-more is switched on only when the first page comes back full (size tasks).
                // For example, if page 1 returns 10 tasks, the footer is set and page
                // becomes 2; if it returns 7, no footer is added.
                if (page == 1 && taskBeens.size() >= size) {
                    initLodinMore();
                }
                if (page == 1) {
                    taskAdapter.clear();
                    taskAdapter.addAll(taskBeens);
                    page += 1;
                } else {
                    taskAdapter.addAll(taskBeens);
                    page += 1;
                }
            }

            @Override
            public void onFailure(Exception e) {
                // page is not advanced on failure, so the next load asks for the same page again.
                // A failed later page keeps the tasks already loaded.
                if (page == 1) {
                    taskAdapter.clear();
                }
            }
        }, params);


    }

    /**
     * Gives the task adapter a view_more footer that reports to this activity's onLoadMore, and
     * sets view_no_more as the layout for the no-more footer.
     */
    private void initLodinMore() {
        taskAdapter.setMore(R.layout.view_more, this);
        taskAdapter.setNoMore(R.layout.view_no_more);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the close icon: from task results it returns to the labels and resets
        // the search state, otherwise it closes the screen, and either way the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (easyRecyclerView.getVisibility() == View.GONE) {
                page = 1;
                key = "";
                taskItem = "";
                et_search.setText("");
                easyRecyclerView.setVisibility(View.VISIBLE);
                easyRecyclerView1.setVisibility(View.GONE);
            } else {
                this.finish();
            }
            return true;
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        // Refresh keeps the current taskType, key and taskItem and reloads from page 1, which
        // clears and refills the task list.
        page = 1;
        loadtask();
    }

    @Override
    public void onLoadMore() {
        // page already points past the last page loaded, so this fetches the next one; after a
        // failed load it asks for the same page again.
        loadtask();
    }
}
