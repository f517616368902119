package com.peltanix.zhiliao.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class HanziToPinYin {

    /**
     * Returns the uppercase first pinyin letter of the first character only, or that character in
     * uppercase when it has no listed reading. The name must not be empty.
     */
    public static char toPinYin(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        //设置大小写格式
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        //设置声调
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        //设置 V 的显示
        format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        char res = name.charAt(0);
        String[] result = null;
        // Only characters in the basic CJK Unified Ideographs range are converted.
        if (res >= 0x4E00 && res <= 0x9FA5) {
            //匹配中文,则转为 汉语拼音数组
            try {
                result = PinyinHelper.toHanyuPinyinStringArray(res, format);
            } catch (BadHanyuPinyinOutputFormatCombination combination) {
                combination.printStackTrace();
            }
        }

        if (result == null || result.length == 0) {
            return Character.toUpperCase(res);
        }
        // For a character with several readings, the first reading the library lists decides the
        // letter.
        return result[0].charAt(0);
    }

}
