package com.peltanix.zhiliao.bean;

import java.io.Serializable;

/**
 * A banner (activity) of the home page or the community feed. The whole bean goes to
 * WebViewActivity as the extra "data", which shows title and the HTML content.
 */
public class HomeBannerBean implements Serializable {
    private String imgUrl;
    private String title;
    private String content;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
