/*
 * Turns an amount in cents, given as a string, into yuan with two decimals, rounding half up.
 */
package com.peltanix.zhiliao.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {
    /**
     * 分转元
     */
    public static String getMoney(String money) {
        BigDecimal bigDecimal = null;
        if (!StringUtil.isEmpty(money)) {
            // e.g. "1234" gives "12.34"; empty input gives ""; non-numeric text throws
            // NumberFormatException.
            double p = Double.valueOf(money);
            p = p / 100;
            bigDecimal = new BigDecimal(p).setScale(2, RoundingMode.HALF_UP);
        }
        return bigDecimal != null ? bigDecimal.toString() : "";
    }
}
