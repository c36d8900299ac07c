/*
 * Holds one host tab's title, an int image value and the Class of the fragment the tab opens; all
 * three are set by the constructor and can be replaced through setters.
 */
package com.solrevio.model.bean;

public class HostTab{
    //条目标题
    private String title;
    //条目图片
    private int titleImg;
    //条目需要跳转的fragMent
    private Class fragMent;
    /**
     * Argument order is fragment, image, title.
     */
    public HostTab(Class fragMent, int titleImg, String title) {
        this.fragMent = fragMent;
        this.titleImg = titleImg;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(int titleImg) {
        this.titleImg = titleImg;
    }

    public Class getFragMent() {
        return fragMent;
    }

    public void setFragMent(Class fragMent) {
        this.fragMent = fragMent;
    }
}
