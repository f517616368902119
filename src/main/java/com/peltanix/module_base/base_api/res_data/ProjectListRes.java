package com.peltanix.module_base.base_api.res_data;

/**
 * One project category (a tab), as answered by project/tree/json. Its id is the cid that
 * ProjectApi.listProjects takes to list the category's projects.
 */
public class ProjectListRes {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
