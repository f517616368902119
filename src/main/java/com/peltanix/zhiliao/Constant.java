package com.peltanix.zhiliao;

/**
 * 存放常量
 */
public class Constant {

    //保存token
    public static final String SP_TOKEN = "SP_TOKEN";
    //保存user
    public static final String SP_USER = "SP_USER";
    //保存patinetId
    public static final String SP_PATIENT_ID = "SP_PATIENT_ID";
    //保存患者名称
    public static final String SP_PATIENT_NAME = "SP_PATIENT_NAME";
    //保存支付方式类型
    public static final String SP_PAY_TYPE = "SP_PAY_TYPE";
    // 保存支付编号
    public static final String SP_PAY_NO = "SP_PAY_NO";
    // 保存支付数据
    public static final String SP_PAY_BEAN = "SP_PAY_BEAN";
    //保存引导页
    public static final String SP_GUIDE = "SP_GUIDE";
    //保存禁言状态
    public static final String SP_JIN_YAN = "SP_JIN_YAN";
    //保存禁言描述
    public static final String SP_JIN_YAN_STR = "SP_JIN_YAN_STR";

}
