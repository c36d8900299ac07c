/*
 * An ImageView that loads a network image through GlideUtils with loading and error placeholders,
 * drawn with rounded corners or as a circle when XML attributes ask for it. The constructor reads
 * the attributes first and only then decides whether to register itself as click listener, so
 * zooming can only be turned on from XML. setUrl stores the address that onClick later opens full
 * screen in a PhotoView inside a PopupWindow.
 */
package com.telreza.view.custom.controls;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.telreza.solrevio.R;
import com.telreza.utils.AppStyleUtils;
import com.telreza.utils.DisplayUtil;
import com.telreza.view.utils.GlideUtils;

import uk.co.senab.photoview.PhotoView;

/**
 * 自定义ImageView
 */
public class MyImageView extends ImageView implements View.OnClickListener {
    /**
     * 网络图片地址
     */
    private String url;
    /**
     * 是否点击查看大图
     */
    private boolean canZoom = false;
    /**
     * 网络图片加载失败图片
     */
    private int errorView;
    /**
     * 图片加载时的图片
     */
    private int loadingView;
    /**
     * 是否圆角
     */
    private boolean isFlillet = false;
    /**
     * 是否圆形iamgeview
     */
    private boolean isRound = false;
    /**
     * 图片设置圆角时的圆角像素
     */
    private int radius = 10;
    private Context context;

    public MyImageView(Context context) {
        this(context, null);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initType must run before initListener, because initListener reads canZoom, which
        // initType fills in.
        initType(attrs);
        initListener();
    }

    private void initListener() {
        if (canZoom) {
            //点击查看大图
            this.setOnClickListener(this);
        }
    }

    private void initType(AttributeSet attrs) {
        // Without attributes the field defaults remain: no zoom, no rounding, a radius of 10, and
        // placeholder ids of 0.
        if (attrs == null) return;
        //获取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyImageView);
        //默认图片
        errorView = typedArray.getResourceId(R.styleable.MyImageView_errorView, R.mipmap.ic_image_loadfail);
        //加载图片
        loadingView = typedArray.getResourceId(R.styleable.MyImageView_loadingView, R.mipmap.ic_image_loading);
        //圆角
        isFlillet = typedArray.getBoolean(R.styleable.MyImageView_isFlillet, false);
        //是否圆形
        isRound = typedArray.getBoolean(R.styleable.MyImageView_isRound, false);
        //圆角像素
        radius = typedArray.getInt(R.styleable.MyImageView_radius, 10);
        //是否可以点击查看大图
        canZoom = typedArray.getBoolean(R.styleable.MyImageView_canZoom, false);
        typedArray.recycle();
    }

    /**
     * 描  述：设置图片地址
     * 参  数：String
     */
    public void setUrl(String url) {
        this.url = url;
        //判断是否圆角或圆形
        if (isFlillet) {
            // Rounded corners take priority when isFlillet and isRound are both set. Otherwise a
            // circle is drawn, and otherwise a plain load is used.
            GlideUtils.displayRound(context, this, url, loadingView, errorView, radius);
        } else if (isRound) {
            GlideUtils.displayCircle(context, this, url, errorView, loadingView);
        } else {
            //glide加载
            GlideUtils.display(context, this, url, loadingView, errorView);
        }

    }

    /**
     * 描  述：设置测试图片地址,圆角圆形尚不支持
     */
    public void setTestUrl(String url) {
        // Always uses the plain load, sized to a third of the screen width, whatever the rounding
        // flags say.
        this.url = url;
        //glide写法
        GlideUtils.display(context,url,this, DisplayUtil.getScreenWidth(context)/3);
    }

    @Override
    public void onClick(View v) {
        //尚未设置图片地址时不放大
        if (url == null) {
            // Clicks before any setUrl or setTestUrl call do nothing.
            return;
        }
        //展示popupWindow
        View view = inflate(getContext(), R.layout.popup_default, null);
        // Further down, everything from the first "?imageView2" onward is cut off, so
        // "photo.jpg?imageView2/2/w/200" loads as "photo.jpg". The field itself is overwritten, so
        // later clicks also use the shortened address.
        PhotoView photoView = view.findViewById(R.id.photoView);
        //去除图片处理参数
        url = url.split("\\?imageView2")[0];
        //加载图片
        GlideUtils.display(context,photoView,url);
        //设置弹窗
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //黑色背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        //-----------全屏隐藏底部虚拟功能键-----------
        AppStyleUtils.getInstance().hideSystemUI(popupWindow.getContentView());
        //加载样式
        popupWindow.setAnimationStyle(R.style.popup_anim_style);
        //加载位置
        popupWindow.showAtLocation(((Activity) getContext()).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }
}
