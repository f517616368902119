package com.peltanix.zhiliao.bean;

import java.util.List;

/**
 * A province of the asset BRCity.json (a JSON array of {"name","code","cityList":[{"name","code"}]})
 * with its cities. check marks the row picked in the residence dialog; it is not in the file.
 */
public class AddressBean {
    private String name;
    private String code;
    private boolean check;
    private List<CityList> cityList;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public List<CityList> getCityList() {
        return cityList;
    }

    public static class CityList {
        private String name;
        private String code;
        private boolean check;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
