package com.peltanix.module_base.base_api.res_data;

import java.util.List;

/**
 * One entry of tree/json or navi/json, which decode into the same type, so it has the fields of
 * both. A tree/json entry has id, name and children (sub-entries with id and name only); a
 * navi/json entry has cid, name and articles. Fields the answer lacks are 0 or null.
 */
public class TreeListRes {
    private int id;
    private int cid;
    private String name;
    private List<TreeListRes> children;
    private List<ArticleListRes.Article> articles;

    public int getId() {
        return id;
    }

    public int getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public List<TreeListRes> getChildren() {
        return children;
    }

    public List<ArticleListRes.Article> getArticles() {
        return articles;
    }
}
