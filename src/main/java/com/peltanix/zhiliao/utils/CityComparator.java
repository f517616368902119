/*
 * Orders city names by Chinese-locale collation, for sorting city lists.
 */
package com.peltanix.zhiliao.utils;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

public class CityComparator implements Comparator<String> {

    private RuleBasedCollator collator;

    public CityComparator() {
        collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
    }

    @Override
    public int compare(String o1, String o2) {
        // Each 重庆 is compared as 崇庆, so it collates at that name's position rather than where 重
        // alone would place it.
        String s1 = o1.replace("重庆", "崇庆");
        String s2 = o2.replace("重庆", "崇庆");
        return collator.getCollationKey(s1).compareTo(collator.getCollationKey(s2));
    }
}
