/*
 * Provides task search: a history of earlier keywords shown as labels, and a result list filled by
 * a "mobile/task" request for "yfp" tasks matching key. The key field is the shared state: the
 * text watcher copies the edit box into it, a label click overwrites it, and search() sends it.
 * Past keywords live in the preference "HISTORYTASK" as one string joined by "&;". That string is
 * read when the view is built or the return button is pressed, and search() extends it when a
 * search returns results. Two panes swap visibility, the history pane ll_history and the result
 * list, and iv_return leads back to history.
 */
package com.solrevio.controller.fragment;

import android.content.Context;
import android.content.Intent;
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

import com.baidu.mobstat.StatService;
import com.telreza.network.ApiConfig;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.solrevio.R;
import com.telreza.utils.StringUtils;
import com.telreza.utils.ToastUtils;
import com.telreza.view.custom.controls.easyrecyclerview.EasyRecyclerView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.donkingliang.labels.LabelsView;
import com.solrevio.controller.base.BaseFragment;
import com.solrevio.controller.bean.TaskBean;
import com.solrevio.controller.search.SearchLabelsActivity;
import com.solrevio.controller.task.TaskAdapter;
import com.solrevio.controller.task.TaskDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 */

public class PicFragment extends BaseFragment implements View.OnClickListener {
    private EasyRecyclerView easyRecyclerView;
    private LabelsView lav_labels;
    private EditText et_search;
    private ImageView iv_return;
    private ImageView iv_searchtab;
    /**
     * Never changed here, so every search requests page 1 of up to 20 tasks.
     */
    private int page = 1;
    private int size = 20;
    private LinearLayout ll_history;
    private TaskAdapter adapter;
    /**
     * Keyword sent by search(); when it is "", the editor action shows a toast instead of
     * searching.
     */
    private String key = "";
    private TextWatcher textWather = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field itself rather than s; text that StringUtils.isEmpty rejects resets
            // key to "".
            String temp = et_search.getText().toString();
            if (!StringUtils.isEmpty(temp)) {
                key = temp;
            }else{
                key = "";
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), "搜索");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "搜索");
    }

    @Override
    public int bindLayout() {
        return R.layout.pic_fragment;
    }

    @Override
    public void initView() {
        et_search = $(R.id.et_search);
        iv_return = $(R.id.iv_return);
        iv_searchtab = $(R.id.iv_searchtab);
        ll_history = $(R.id.ll_history);
        lav_labels = $(R.id.lav_labels);
        easyRecyclerView = $(R.id.easy_recycler_view_task);

        //一开始隐藏结果
        ll_history.setVisibility(View.VISIBLE);
        easyRecyclerView.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        easyRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new TaskAdapter(getContext());
        easyRecyclerView.setAdapterWithProgress(adapter);

        //搜索历史
        String[] historyInfoStrings = ((String) SPUtils.get(getContext(), "HISTORYTASK", "")).split("&;");
        List<String> historyInfoList = new ArrayList<>();
        for (String info : historyInfoStrings) {
            if (!StringUtils.isEmpty(info)) {
                historyInfoList.add(info);
            }
        }
        lav_labels.setLabels(historyInfoList);
        lav_labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // A label click searches for that label's keyword directly; the text in the edit
                // box is left unchanged.
                key = (String) data;
                search();
            }
        });
        et_search.setText("");
        key = "";
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Reacts to the keyboard's search action or an Enter key event; returning true
                // consumes the action, even when key is empty and only a toast is shown.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {// 修改回车键功能
                    // 先隐藏键盘
                    if (!StringUtils.isEmpty(key)) {
                        ((InputMethodManager) getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                et_search.getWindowToken(),
                                0);
                        //隐藏历史，请求数据
                        //获取数据
                        search();
                    } else {
                        ToastUtils.showShort(getContext(), "请输入搜索内容!");
                    }
                    handled = true;
                }
                return handled;
            }
        });
        et_search.addTextChangedListener(textWather);
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning from results clears the keyword and rebuilds the labels from storage,
                // since a successful search may have added one.
                iv_return.setVisibility(View.GONE);
                ll_history.setVisibility(View.VISIBLE);
                easyRecyclerView.setVisibility(View.GONE);
                et_search.setText("");
                key = "";
                //返回搜索历史
                String[] historyInfoStrings = ((String) SPUtils.get(getContext(), "HISTORYTASK", "")).split("&;");
                List<String> historyInfoList = new ArrayList<>();
                for (String info : historyInfoStrings) {
                    if (!StringUtils.isEmpty(info)) {
                        historyInfoList.add(info);
                    }
                }
                lav_labels.setLabels(historyInfoList);
            }
        });

        iv_searchtab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SearchLabelsActivity.class));
            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(),TaskDetailActivity.class);
                intent.putExtra("taskID",adapter.getItem(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onStartLoadData() {
    }

    @Override
    public void onClick(View v) {
    }

    private void search(){
        // Sends status "yfp", key, page and size; on success the rows are cleared first, so each
        // search replaces the previous results instead of extending them.
        Map<String, String> paramas = new HashMap<>();
        paramas.put("status", "yfp");
        paramas.put("key", key);
        paramas.put("page", String.valueOf(page));
        paramas.put("size", String.valueOf(size));
        HttpNetWork.post(getContext(), ApiConfig.API_URL + "mobile/task", true, "", true, false, new ResultCallback<ResponseData<List<TaskBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<TaskBean>> response) {
                List<TaskBean> taskBeanList = response.getResult();
                // Only a non-empty result counts as a hit: it saves the keyword and switches to
                // the results pane. A null or empty result only shows a toast and leaves the
                // current pane and rows as they were.
                if (taskBeanList != null && taskBeanList.size() != 0) {
                    //关键字保存
                    String search = (String) SPUtils.get(getContext(), "HISTORYTASK", "");
                    // The first saved keyword is stored alone and later ones are joined after
                    // "&;": "roof" plus key "pump" gives "roof&;pump", while searching "roof"
                    // again leaves the string unchanged.
                    if (StringUtils.isEmpty(search)) {
                        SPUtils.put(getContext(), "HISTORYTASK", key);
                    } else {
                        // The keyword is appended only if it is not already one of the saved
                        // keywords.
                        if (!Arrays.asList(search.split("&;")).contains(key)) {
                            SPUtils.put(getContext(), "HISTORYTASK", search + "&;" + key);
                        }
                    }
                    //显示结果，隐藏历史
                    iv_return.setVisibility(View.VISIBLE);
                    ll_history.setVisibility(View.GONE);
                    easyRecyclerView.setVisibility(View.VISIBLE);
                    // Clearing before addAll makes a new search replace the previous results.
                    adapter.clear();
                    adapter.addAll(taskBeanList);
                } else {
                    ToastUtils.showShort(getContext(), "暂无搜索内容!");
                }
            }

            @Override
            public void onFailure(Exception e) {
                // On failure the list is emptied, but which pane is visible stays the same.
                adapter.clear();
            }
        }, paramas);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
