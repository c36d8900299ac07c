/*
 * Shows a pageable list of tasks requested with status "yfp", topped by a header of up to four
 * statistic cells, and checks for an app update each time data loads. initData drives everything:
 * it starts the version check, fetches the statistics unless isloadmore is set, then fetches page
 * number page of size items. onRefresh and onStop reset page to 1 and isloadmore to false, while
 * onLoadMore sets isloadmore and calls initData again, so these two fields decide whether the list
 * is replaced or appended to. An accepted update either binds DownloadService at once or first
 * asks for storage permission, keeping the URL in downLoad until the answer arrives.
 */
package com.solrevio.controller.fragment;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.config.AppVersionBean;
import com.telreza.network.ApiConfig;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.solrevio.R;
import com.telreza.utils.AppUtils;
import com.telreza.utils.PpwUpdateAppUtils;
import com.telreza.view.custom.controls.easyrecyclerview.EasyRecyclerView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telreza.zxing.utils.PpwDesDialogUtils;
import com.solrevio.controller.base.BaseFragment;
import com.solrevio.controller.bean.StatisticsBean;
import com.solrevio.controller.bean.TaskBean;
import com.solrevio.controller.service.DownloadService;
import com.solrevio.controller.service.FileDialog;
import com.solrevio.controller.task.TaskAdapter;
import com.solrevio.controller.task.TaskDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务
 *
 */
public class NewsFragment extends BaseFragment implements View.OnClickListener, RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private EasyRecyclerView easyRecyclerView;
    private TaskAdapter adapter;
    /**
     * Holds the last statistics response; it is cleared and refilled on each successful statistics
     * call, and only its first four entries reach the header.
     */
    private List<StatisticsBean> statisticsBeanList = new ArrayList<>();
    /**
     * Next page number to request. It goes up after each successful list response and is reset to
     * 1 by onRefresh and onStop, so a value of 1 means the next response replaces the list.
     */
    private int page = 1;
    /**
     * Page size sent to the server. The paging checks in initData compare against it.
     */
    private int size = 10;
    //已发配
    private TextView tv_yfp1, tv_yfp2, tv_yfp3, tv_yfp4;
    //项目名称
    private TextView tv_tics1, tv_tics2, tv_tics3, tv_tics4;
    //已完成
    private TextView tv_ywc1, tv_ywc2, tv_ywc3, tv_ywc4;
    /**
     * True while initData runs on behalf of onLoadMore, so that appending a page does not fetch
     * the header statistics again.
     */
    private boolean isloadmore = false;

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), "任务");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "任务");
    }

    @Override
    public int bindLayout() {
        return R.layout.news_fragment;
    }

    @Override
    public void initView() {
        easyRecyclerView = $(R.id.easy_recycler_view_task);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        easyRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new TaskAdapter(getContext());
        easyRecyclerView.setAdapterWithProgress(adapter);
        // Pull-to-refresh calls onRefresh, which reloads from page 1.
        easyRecyclerView.setRefreshListener(this);
        //设置头部
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                // The header's text views are stored in fields here, and the statistics callback
                // in initData writes into them; onBindView is empty, so that callback is the only
                // place they get text.
                View view = getActivity().getLayoutInflater().inflate(R.layout.item_main_title, null);
                tv_tics1 = view.findViewById(R.id.tv_tics1);
                tv_tics2 = view.findViewById(R.id.tv_tics2);
                tv_tics3 = view.findViewById(R.id.tv_tics3);
                tv_tics4 = view.findViewById(R.id.tv_tics4);

                tv_yfp1 = view.findViewById(R.id.tv_yfp1);
                tv_yfp2 = view.findViewById(R.id.tv_yfp2);
                tv_yfp3 = view.findViewById(R.id.tv_yfp3);
                tv_yfp4 = view.findViewById(R.id.tv_yfp4);

                tv_ywc1 = view.findViewById(R.id.tv_ywc1);
                tv_ywc2 = view.findViewById(R.id.tv_ywc2);
                tv_ywc3 = view.findViewById(R.id.tv_ywc3);
                tv_ywc4 = view.findViewById(R.id.tv_ywc4);
                return view;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(), TaskDetailActivity.class);
                // The clicked row's id is handed to TaskDetailActivity under the "taskID" extra.
                intent.putExtra("taskID", adapter.getItem(position).getId());
                startActivity(intent);
            }
        });
        //初始化一个数据
        List<TaskBean> list = new ArrayList<>();
        // One blank TaskBean fills the list until the first page arrives; the page-1 response
        // clears it before adding real rows.
        list.add(new TaskBean());
        adapter.addAll(list);
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onStartLoadData() {
    }

    @Override
    public void initData() {
        // The update check runs on every initData call, including refreshes and load-more; the
        // listener below only runs when the user accepts the update popup.
        getAppVersion(mContext, new PpwUpdateAppUtils.OnUpdateAppClickListener() {
            @Override
            public void onOkClick(String appUrl) {
                // Without storage permission, either a dialog points the user to settings (when
                // the system says a rationale should be shown), or the URL is kept in downLoad and
                // permission is requested, and onRequestPermissionsResult then carries on with
                // that URL.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.
                        WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PpwDesDialogUtils.showDialogPPw2(mContext, "请到设置界面给踏勘设定存储权限,否者将无法使用该功能!", "知道了", null);
                    } else {
                        downLoad = appUrl;
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    startServer(appUrl);
                }
            }
        });
        // Statistics are fetched on the first load and on refresh, and skipped on load-more.
        if (!isloadmore) {
            HttpNetWork.post(getContext(), ApiConfig.API_URL + "mobile/task/statistics", false, "", true, false, new ResultCallback<ResponseData<List<StatisticsBean>>>() {
                @Override
                public void onSuccess(ResponseData<List<StatisticsBean>> response) {
                    statisticsBeanList.clear();
                    statisticsBeanList.addAll(response.getResult());
                    // Each index from 0 to 3 fills one header column with the name, the getYfp
                    // value, and " / " followed by the getYwc value. For example yfp 5 and ywc 3
                    // show "5" and " / 3"; a response of 2 items fills only the first two columns,
                    // and items past the fourth are ignored.
                    for (int i = 0; i < statisticsBeanList.size(); i++) {
                        switch (i) {
                            case 0:
                                tv_tics1.setText(statisticsBeanList.get(0).getName());
                                tv_yfp1.setText(String.valueOf(statisticsBeanList.get(0).getYfp()));
                                tv_ywc1.setText(" / " + String.valueOf(statisticsBeanList.get(0).getYwc()));
                                break;
                            case 1:
                                tv_tics2.setText(statisticsBeanList.get(1).getName());
                                tv_yfp2.setText(String.valueOf(statisticsBeanList.get(1).getYfp()));
                                tv_ywc2.setText(" / " + String.valueOf(statisticsBeanList.get(1).getYwc()));
                                break;
                            case 2:
                                tv_tics3.setText(statisticsBeanList.get(2).getName());
                                tv_yfp3.setText(String.valueOf(statisticsBeanList.get(2).getYfp()));
                                tv_ywc3.setText(" / " + String.valueOf(statisticsBeanList.get(2).getYwc()));
                                break;
                            case 3:
                                tv_tics4.setText(statisticsBeanList.get(3).getName());
                                tv_yfp4.setText(String.valueOf(statisticsBeanList.get(3).getYfp()));
                                tv_ywc4.setText(" / " + String.valueOf(statisticsBeanList.get(3).getYwc()));
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                }
            }, new HashMap<String, String>());
        }

        // Task-list request: only "yfp" status tasks, with the current page number and page size.
        Map<String, String> paramas = new HashMap<>();
        paramas.put("status", "yfp");
        paramas.put("page", String.valueOf(page));
        paramas.put("size", String.valueOf(size));
        HttpNetWork.post(getContext(), ApiConfig.API_URL + "mobile/task", true, "", true, false, new ResultCallback<ResponseData<List<TaskBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<TaskBean>> response) {
                List<TaskBean> taskBeanList = response.getResult();
                // Page 1 means a fresh load, so the existing rows, including the placeholder, are
                // dropped.
                if (page == 1)
                    adapter.clear();
                // Load-more is only installed when the first page is full: 10 items with size 10
                // turn it on, 7 items do not.
                if (page == 1 && taskBeanList.size() >= size) {
                    initLodinMore();
                }
                // page goes up before the check below, so that check's page != 1 condition holds
                // on every success, and any short page, including a short first page, ends paging.
                // Trace: page 1 returns 7 items, page becomes 2, 7 < 10, so the no-more footer is
                // set and loading pauses.
                page++;
                adapter.addAll(taskBeanList);
                if (page != 1 && taskBeanList.size() < size) {
                    adapter.setNoMore(R.layout.view_no_more);
                    adapter.pauseMore();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failed request ends paging the same way a short page does.
                adapter.setNoMore(R.layout.view_no_more);
                adapter.pauseMore();
            }
        }, paramas);
    }

    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage-permission
     * answer.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1004;

    /**
     * 请求权限回调
     *
     * @param requestCode  请求权限requestcode
     * @param permissions  请求权限名称
     * @param grantResults 请求权限状态数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE:
                //如果权限通过
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // When permission is granted, the download starts with the URL saved in
                    // downLoad before the request; when it is denied, nothing further happens.
                    startServer(downLoad);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * URL kept between requestPermissions and its result callback; it is set only on the path that
     * requests permission.
     */
    private String downLoad;

    //开启下载Service
    private void startServer(final String downUrl) {
        Intent intent = new Intent(getActivity(), DownloadService.class);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
                binder.getService().downApk(downUrl, new DownloadService.DownloadCallback() {
                    @Override
                    public void onPrepare() {
                        // The progress dialog is shown in onPrepare, updated in onProgress, and
                        // dismissed on both completion and failure; the downloaded file is not
                        // used here.
                        FileDialog.showDialog(getActivity(), "正在下载安装包，请稍等...");
                    }

                    @Override
                    public void onProgress(int progress) {
                        FileDialog.setProgressbar(progress);
                    }

                    @Override
                    public void onComplete(File file) {
                        FileDialog.dismissDialog();
                    }

                    @Override
                    public void onFail(String msg) {
                        FileDialog.dismissDialog();
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // Binding with BIND_AUTO_CREATE creates the service if it is not running;
        // onServiceConnected above is where the download actually begins.
        getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }


    /**
     * 检查版本
     */
    public void getAppVersion(final Context context, final PpwUpdateAppUtils.OnUpdateAppClickListener onOkClickListener) {
        // The current version name is sent as the v query parameter, and the server answers
        // through the response status.
        HttpNetWork.get(context,
                ApiConfig.API_URL + "mobilecheck?v=" + AppUtils.getVersionName(context)
                , new ResultCallback<ResponseData<AppVersionBean>>() {
                    @Override
                    public void onSuccess(ResponseData<AppVersionBean> response) {
                        AppVersionBean appVersionBean = new AppVersionBean();
                        int isNewVersion = response.getStatus();
                        // Any nonzero status counts as a newer version being available. The
                        // download URL is always the fixed path files/solrevio.apk under API_URL,
                        // not a value from the response.
                        if (isNewVersion != 0) {
                            String url = ApiConfig.API_URL + "files/solrevio.apk";
                            appVersionBean.setUrl(url);
                            appVersionBean.setReason("有新的更下啦!");
                            PpwUpdateAppUtils.showPpw(context, appVersionBean, onOkClickListener);
                        }
                    }
                    @Override
                    public void onFailure(Exception e) {
                    }
                });
    }

    /**
     * Installs the load-more footer with this fragment as its listener, plus the no-more footer
     * that shows once paging stops.
     */
    private void initLodinMore() {
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_no_more);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Leaving the screen resets paging, so the next initData starts from page 1 and fetches
        // the statistics again.
        isloadmore = false;
        page = 1;
        super.onStop();
    }

    @Override
    public void onLoadMore() {
        // Appends the next page; with isloadmore set, initData skips the statistics request.
        isloadmore = true;
        initData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1, so the list response replaces the rows.
        isloadmore = false;
        page = 1;
        initData();
    }
}
