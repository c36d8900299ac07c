/*
 * Binds one TaskBean to a list row inflated from R.layout.item_main. setData hides the whole row
 * when the enterprise name is empty. Otherwise it fills the texts with fixed prefixes, shows the
 * video icon only for status "yfp", and attaches two click handlers. The video icon runs the same
 * permission checks as the detail screen, then opens WebViewoneActivity on a chat URL built from
 * the API base and the task id. The phone icon opens the dialer on the contact number.
 */
package com.solrevio.controller.task;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telreza.network.ApiConfig;
import com.telreza.network.utils.CheckAudioPermission;
import com.telreza.store.sp.SPUtils;
import com.telreza.solrevio.R;
import com.telreza.utils.OnMultiClickListener;
import com.telreza.utils.StringUtils;
import com.telreza.utils.ToastUtils;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.solrevio.controller.activity.WebViewoneActivity;
import com.solrevio.controller.bean.TaskBean;

public class TaskHolder  extends BaseViewHolder<TaskBean> {
    private LinearLayout rl_item;//条目
    private ImageView iv_video;//视频
    private ImageView iv_phone;//电话
    private TextView tv_enterprisename;//企业名称
    private TextView tv_code;//编码
    private TextView tv_taskitem;//任务项目
    private TextView tv_recsugtime;//时间
    private TextView tv_address;//建议踏勘地点
    private TextView tv_linkman_tel;//联系人及电话
    /**
     * Views are looked up once here; the holder is reused across items, so setData must set every
     * view it touches.
     */
    public TaskHolder(ViewGroup parent) {
        super(parent, R.layout.item_main);
        rl_item = $(R.id.rl_item);
        iv_video = $(R.id.iv_video);
        iv_phone = $(R.id.iv_phone);
        tv_enterprisename = $(R.id.tv_enterprisename);
        tv_code = $(R.id.tv_code);
        tv_taskitem = $(R.id.tv_taskitem);
        tv_recsugtime = $(R.id.tv_recsugtime);
        tv_address = $(R.id.tv_address);
        tv_linkman_tel = $(R.id.tv_linkman_tel);
    }

    @Override
    public void setData(TaskBean data) {
        super.setData(data);
        // A row with an empty enterprise name is collapsed with GONE and takes no space in the
        // list.
        if (!StringUtils.isEmpty(data.getEnterpriseName())){
            rl_item.setVisibility(View.VISIBLE);
            if (data.getStatus().equals("yfp")){
                iv_video.setVisibility(View.VISIBLE);//视频
            }else {
                // INVISIBLE keeps the icon's space, so rows with and without video keep the same
                // layout.
                iv_video.setVisibility(View.INVISIBLE);//视频
            }
            tv_enterprisename.setText(data.getEnterpriseName());//企业名称
            // For example, code "A12" is shown as "NO.A12".
            tv_code.setText("NO."+data.getCode());//编码
            tv_taskitem.setText(data.getTaskItem());//任务项目
            tv_recsugtime.setText("建议踏勘时间："+data.getRecSugTime());//时间
            tv_address.setText("建议踏勘地点："+data.getAddress());//地址
            // Contact name and number are joined by a full-width colon.
            tv_linkman_tel.setText(data.getLinkman()+"："+data.getTelNo());//联系人及电话
            // Listeners are replaced on every bind and capture this call's data, so a click acts
            // on the item currently shown, not on an earlier one.
            iv_video.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (CheckAudioPermission.isHasPermission(getContext())){//是否开启录音权限
                        if (CheckAudioPermission.isCameraUseable()){//是否开启摄像头权限
                            Intent intent=new Intent(getContext(),WebViewoneActivity.class);
                            // Unlike the detail screen, the chat URL is built here as API_URL +
                            // "mobile/chat/" + id.
                            intent.putExtra("voideUrl", ApiConfig.API_URL+"mobile/chat/"+data.getId());
                            intent.putExtra("TK-AUTH-TOKEN", (String)SPUtils.get(getContext(),"TK-AUTH-TOKEN",""));
                            intent.putExtra("taskID",data.getId());
                            getContext().startActivity(intent);
                        }else {
                            ToastUtils.showShort(getContext(),"请到设置中查看是否开启摄像头权限!");
                        }
                    }else {
                        ToastUtils.showShort(getContext(),"请到设置中查看否开启录音和摄像头权限!");
                    }
                }
            });

            iv_phone.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    //用intent启动拨打电话
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    intent.setData(Uri.parse("tel:"+data.getTelNo()));
                    getContext().startActivity(intent);
                }
            });
        }else {
            rl_item.setVisibility(View.GONE);
        }
    }
}
