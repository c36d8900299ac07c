/*
 * Shows one task's details. The task id arrives with the launching intent, initData posts it to
 * the mobile/task/info endpoint, and the success callback fills the text fields and three label
 * groups from the returned TaskDetailBean. That bean is kept in a field so the video button can
 * later read its chat URL and open WebViewoneActivity with that URL, the stored auth token and the
 * same task id. The button is shown only when the response carries a non-empty chat URL.
 */
package com.solrevio.controller.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telreza.network.ApiConfig;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.network.utils.CheckAudioPermission;
import com.telreza.store.sp.SPUtils;
import com.telreza.solrevio.R;
import com.telreza.utils.OnMultiClickListener;
import com.telreza.utils.StringUtils;
import com.telreza.utils.ToastUtils;
import com.donkingliang.labels.LabelsView;
import com.solrevio.controller.activity.WebViewoneActivity;
import com.solrevio.controller.base.BaseActivity;
import com.solrevio.controller.bean.TaskDetailBean;

import java.util.HashMap;
import java.util.Map;

public class TaskDetailActivity extends BaseActivity {
    private ImageView iv_finish;//返回
    private TextView tv_taskitem;
    private TextView tv_code;
    private TextView tv_enterprisename;
    private TextView tv_enterpriseaddress;
    private TextView tv_linkman;
    private TextView tv_telno;
    private TextView tv_address;
    private TextView tv_acceptime;
    private TextView tv_recsugtime;
    private LabelsView lav_labels;
    private LabelsView lav_labels1;
    private LabelsView lav_labels2;
    private TextView tv_tasksupple;
    private Button bt_voide;
    /**
     * Null until the info request succeeds; set in onSuccess and read by the video button's click
     * handler.
     */
    private TaskDetailBean taskDetailBean;
    private long taskID;

    @Override
    public int bindLayout() {
        // A missing "taskID" extra leaves -1, which is then sent to the server as the id "-1".
        taskID=getIntent().getLongExtra("taskID",-1);
        return R.layout.activity_task_detail;
    }

    @Override
    public void initView(View view) {
        iv_finish=$(R.id.iv_finish);
        tv_taskitem=$(R.id.tv_taskitem);
        tv_code=$(R.id.tv_code);
        tv_enterprisename=$(R.id.tv_enterprisename);
        tv_enterpriseaddress=$(R.id.tv_enterpriseaddress);
        tv_linkman=$(R.id.tv_linkman);
        tv_telno=$(R.id.tv_telno);
        tv_address=$(R.id.tv_address);
        tv_acceptime=$(R.id.tv_acceptime);
        tv_recsugtime=$(R.id.tv_recsugtime);
        lav_labels=$(R.id.lav_labels);
        lav_labels1=$(R.id.lav_labels1);
        lav_labels2=$(R.id.lav_labels2);
        tv_tasksupple=$(R.id.tv_tasksupple);
        bt_voide=$(R.id.bt_voide);
        // Both CheckAudioPermission checks must pass before the web view opens; whichever check
        // fails first decides which toast is shown.
        bt_voide.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (CheckAudioPermission.isHasPermission(TaskDetailActivity.this)){//是否开启录音权限
                    if (CheckAudioPermission.isCameraUseable()){//是否开启摄像头权限
                        Intent intent=new Intent(TaskDetailActivity.this, WebViewoneActivity.class);
                        // Uses the chat URL supplied by the server, unlike the list row, which
                        // builds its own from the API base and the task id.
                        intent.putExtra("voideUrl",taskDetailBean.getChatUrl());
                        // The token is read from SPUtils under "TK-AUTH-TOKEN", defaulting to an
                        // empty string, and forwarded under the same key.
                        intent.putExtra("TK-AUTH-TOKEN", (String)SPUtils.get(TaskDetailActivity.this,"TK-AUTH-TOKEN",""));
                        intent.putExtra("taskID",taskID);
                        startActivity(intent);
                    }else {
                        ToastUtils.showShort(TaskDetailActivity.this,"请到设置中查看是否开启摄像头权限!");
                    }
                }else {
                    ToastUtils.showShort(TaskDetailActivity.this,"请到设置中查看否开启录音和摄像头权限!");
                }
            }
        });

        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData(Context ct) {
        // 参数
        Map<String, String> parmas = new HashMap<>();
        // The long id is sent as text, e.g. 42 becomes "42".
        parmas.put("id", String.valueOf(taskID));
        HttpNetWork.post(ct, ApiConfig.API_URL + "mobile/task/info",true, "",true,false , new ResultCallback<ResponseData<TaskDetailBean>>() {
            @Override
            public void onSuccess(ResponseData<TaskDetailBean> response) {
                taskDetailBean=response.getResult();
                tv_taskitem.setText(taskDetailBean.getTaskItem());
                tv_code.setText(taskDetailBean.getCode());
                tv_enterprisename.setText(taskDetailBean.getEnterpriseName());
                tv_enterpriseaddress.setText(taskDetailBean.getEnterpriseAddress());
                tv_linkman.setText(taskDetailBean.getLinkman());
                tv_telno.setText(taskDetailBean.getTelNo());
                tv_address.setText(taskDetailBean.getAddress());
                tv_acceptime.setText(taskDetailBean.getAcceptTime());
                tv_recsugtime.setText(taskDetailBean.getRecSugTime());
                // When StringUtils reports the supplement empty, the placeholder "无" is shown
                // instead of a blank field.
                tv_tasksupple.setText(StringUtils.isEmpty(taskDetailBean.getTaskSupple())?"无":taskDetailBean.getTaskSupple());
                // Visibility is set in both branches so the button follows the latest response
                // rather than the layout's initial state.
                if (StringUtils.isEmpty(taskDetailBean.getChatUrl())){
                    bt_voide.setVisibility(View.GONE);
                }else {
                    bt_voide.setVisibility(View.VISIBLE);
                }
                //人员
                lav_labels.setLabels(taskDetailBean.getUsers());
                //专家
                lav_labels1.setLabels(taskDetailBean.getExpertTypes());
                // Third label group shows the bean's other departments, after the users and expert
                // types above.
                lav_labels2.setLabels(taskDetailBean.getOtherDeparts());
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, parmas);
    }

    /**
     * widgetClick, initParms and setListener have empty bodies and bindView returns null; all
     * click wiring is done in initView.
     */
    @Override
    public void widgetClick(View v) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void setListener() {

    }
}
