package com.peltanix.zhiliao.bean;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * One image of a post for the full-screen preview (GPreviewBuilder).
 */
public class UserViewInfo implements IThumbViewInfo {
    private String url;

    public UserViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
