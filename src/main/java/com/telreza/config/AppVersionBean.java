/*
 * Mutable holder for a reason text and a URL, read and written only through plain getters and
 * setters.
 */
package com.telreza.config;

public class AppVersionBean {

    private String Reason;
    private String url;

    public String getReason() {
        return Reason;
    }

    public void setReason(String Reason) {
        this.Reason = Reason;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
