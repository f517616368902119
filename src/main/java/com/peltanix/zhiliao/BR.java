/*
 * Integer ids for data-binding variables: _all is 0, toolbarViewModel is 1.
 */
package com.peltanix.zhiliao;

public class BR {
  public static final int _all = 0;
  public static final int toolbarViewModel = 1;
}
