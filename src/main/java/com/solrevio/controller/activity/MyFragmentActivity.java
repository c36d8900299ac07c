/*
 * Main screen after login: it hosts three fragment tabs (news, demo, me) in a FragmentTabHost and
 * shows a no-network banner. onCreate registers a NetReceiver for connectivity broadcasts and
 * subscribes this activity to the default EventBus. NetEvent posts then arrive in
 * onEventMainThread, which shows or hides the banner through setNetState, and onDestroy undoes
 * both registrations. onCreate also asks for camera, audio and location permissions through
 * PermissionsUtils, and separately requests RECORD_AUDIO if it is not yet granted. initData builds
 * the HostTab list, and initHostTab turns each entry into an inflated indicator view and a tab.
 */
package com.solrevio.controller.activity;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.telreza.network.utils.PermissionsUtils;
import com.telreza.solrevio.R;
import com.solrevio.controller.base.BaseActivity;
import com.solrevio.controller.fragment.MeFragment;
import com.solrevio.controller.fragment.NewsFragment;
import com.solrevio.controller.fragment.PicFragment;
import com.solrevio.model.bean.HostTab;
import com.solrevio.network.receiver.NetEvent;
import com.solrevio.network.receiver.NetReceiver;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

//列表页
public class MyFragmentActivity extends BaseActivity {
    /**
     * 用于图片展示或跳转 3个
     */
    private List<HostTab> list = new ArrayList<HostTab>(3);

    private FragmentTabHost tabhost;

    /**
     * Set in initData before initHostTab runs, because initHostTab inflates every tab indicator
     * with it.
     */
    private LayoutInflater inflater;

    /**
     * Kept in a field so onDestroy unregisters the same instance that onCreate registered.
     */
    private NetReceiver mReceiver;
    /**
     * The banner shown while there is no network; setNetState tolerates it being null.
     */
    private LinearLayout llNetstart;
    /**
     * Request code sent with the separate RECORD_AUDIO permission request.
     */
    private static final int GET_RECODE_AUDIO = 1;

    private static String[] PERMISSION_AUDIO = {
            Manifest.permission.RECORD_AUDIO
    };

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.my_fragment_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackExit(true);
        mReceiver = new NetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
        // since unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        registerReceiver(mReceiver, filter);

        // EventBus finds onEventMainThread by its name and calls it on the main thread, so the
        // handler may change views directly.
        EventBus.getDefault().register(this);

        //6.0权限
        String[] strings = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        // permissionsResult is a field initializer, so it already exists when onCreate runs; both
        // of its callbacks are empty, so the result changes nothing here.
        PermissionsUtils.getInstance().chekPermissions(MyFragmentActivity.this, strings, permissionsResult);
        // Audio is checked again on its own, and the request with GET_RECODE_AUDIO is made only
        // when the permission is not yet granted.
        int permission = ActivityCompat.checkSelfPermission(getApplication(),
                android.Manifest.permission.RECORD_AUDIO);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(MyFragmentActivity.this, PERMISSION_AUDIO,GET_RECODE_AUDIO
            );
        }
    }

    @Override
    public void setListener() {

    }

    /**
     * Called for every NetEvent posted while this activity is registered, between onCreate and
     * onDestroy.
     */
    public void onEventMainThread(NetEvent event) {
        //网络变化之后的业务逻辑
        setNetState(event.isNet());
    }

    /**
     * 描述：网络变化之后的业务逻辑.
     *
     * @param netState the net state
     */
    public void setNetState(boolean netState) {
        // The null check covers events that arrive before initView has bound the banner.
        if (llNetstart != null) {
            // true means the network is available, so the banner is hidden; false shows it.
            if (netState) {
                llNetstart.setVisibility(View.GONE);
            } else {
                llNetstart.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initView(View view) {
        // FragmentTabHost is looked up under the framework id android.R.id.tabhost.
        tabhost = $(android.R.id.tabhost);
        llNetstart = $(R.id.ll_netstart);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initData(Context mContext) {
        setBackExit(true);
        inflater = LayoutInflater.from(this);
        HostTab news = new HostTab(NewsFragment.class, R.drawable.select_home, getString(R.string.news));
        HostTab pic = new HostTab(PicFragment.class, R.drawable.select_demo, getString(R.string.demo));
        HostTab me = new HostTab(MeFragment.class, R.drawable.select_me, getString(R.string.me));
        list.add(news);
        list.add(pic);
        list.add(me);
        // setup must run before any addTab call; R.id.realtabcontent is the container that
        // receives the selected tab's fragment.
        tabhost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        initHostTab();

    }

    /***
     * 动态加载图片
     *
     */
    private void initHostTab() {

        // Tabs appear in list order, so news is first and me is last.
        for (HostTab tab : list) {
            //根据布局文件tab.xml生成View对象
            View view = inflater.inflate(R.layout.tab, null);
//			根据id在view中找到对应的控件，这里找到了文本控制
            TextView title = view.findViewById(R.id.tabTitle);
            ImageView img = view.findViewById(R.id.tabImg);
            title.setText(tab.getTitle());
            img.setImageResource(tab.getTitleImg());
            // The title doubles as the tab tag, and FragmentTabHost also uses that tag for the
            // tab's fragment, so two tabs with the same title would share a tag.
            TabHost.TabSpec tabSpec = tabhost.newTabSpec(tab.getTitle()).setIndicator(view);
            // FragmentTabHost creates the fragment from its class when the tab is shown; null
            // means no arguments bundle.
            tabhost.addTab(tabSpec, tab.getFragMent(), null);

        }
    }

    /**
     * Both callbacks are empty, so whether the permissions are granted or refused does not change
     * this screen.
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {

        @Override
        public void passPermissons() {

        }

        @Override
        public void forbitPermissons() {

        }
    };
}
