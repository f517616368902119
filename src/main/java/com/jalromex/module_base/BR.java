package com.jalromex.module_base;

/**
 * 自动生成的类，数据绑定变量 ID
 *
 */
public class BR {
  /**
   * 绑定所有字段的对象
   */
  public static final int _all = 0;

  /**
   * 绑定属性: BaseTopBarViewModel
   */
  public static final int toolbarViewModel = 1;
}
