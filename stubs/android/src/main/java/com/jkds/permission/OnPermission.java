/* Stand-in for the jkds permission library (com.jkds.permission): the outcome of a permission request. Not the library's code. */
package com.jkds.permission;

import java.util.List;

public interface OnPermission {
    /** Some or all were granted; all is true when every requested permission was. */
    void hasPermission(List<String> granted, boolean all);

    /** Some were denied; never is true when at least one of them can no longer be asked for (denied for good). */
    void noPermission(List<String> denied, boolean never);
}
