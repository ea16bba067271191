/*
 * Spells numbers in lower-case Chinese numerals. toChineseLower splits the text at the decimal
 * point, spells the integer part through sections and reads each decimal digit one by one.
 * MoneyUtil reuses sections with its capital digit and unit tables, while the 万/亿 section names
 * come from this class in both cases.
 */
package com.qualaro.lqwbps.print.utils;

/**
 * 数字转中文小写，如 123 转为 一百二十三，12.5 转为 十二点五
 */
public class NumUtils {
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};
    private static final String[] SECTIONS = {"", "万", "亿", "万亿"};

    public static String toChineseLower(String number) {
        String text = number.trim();
        String sign = text.startsWith("-") ? "负" : "";
        text = text.replace("-", "");
        int point = text.indexOf('.');
        // An empty integer part such as ".5" is read as 0; a value beyond the range of long, or
        // one with non-digit characters, throws NumberFormatException.
        long whole = Long.parseLong(point < 0 ? text : text.substring(0, point).isEmpty() ? "0" : text.substring(0, point));
        StringBuilder result = new StringBuilder(sign).append(integer(whole));
        // The point is spoken only when digits follow it, so "12.5" gives 十二点五 but "5." gives 五.
        // Fraction characters must be digits, or DIGITS is indexed out of range.
        if (point >= 0 && point < text.length() - 1) {
            result.append("点");
            for (char c : text.substring(point + 1).toCharArray()) {
                result.append(DIGITS[c - '0']);
            }
        }
        return result.toString();
    }

    /**
     * 整数按每四位一节写出：节内用 units，节后加 万/亿，缺位处读一个零（digits[0]）
     */
    static String sections(long number, String[] digits, String[] units) {
        StringBuilder text = new StringBuilder();
        // true while the text built so far does not begin at the thousands place just below
        boolean gap = false;
        // Walks four-digit groups from the lowest up and prepends each one, so section 0 is units,
        // 1 is 万 and 2 is 亿.
        for (int section = 0; number > 0; section++, number /= 10000) {
            int part = (int) (number % 10000);
            // An all-zero group adds no text but forces a 零 before the lower text, e.g. 100000001
            // gives 一亿零一.
            if (part == 0) {
                gap = true;
                continue;
            }
            StringBuilder sectionText = new StringBuilder();
            boolean sectionZero = false;
            for (int i = 0, p = part; i < 4 && p > 0; i++, p /= 10) {
                int digit = p % 10;
                if (digit == 0) {
                    // A zero counts only once a lower nonzero digit has been written, so trailing
                    // zeros such as in 50 stay silent, while 1005 gives 一千零五.
                    sectionZero = sectionText.length() > 0;
                } else {
                    if (sectionZero) {
                        sectionText.insert(0, digits[0]);
                        sectionZero = false;
                    }
                    sectionText.insert(0, digits[digit] + units[i]);
                }
            }
            // Inserts the group, its section name, then 零 when the lower text has a gap. E.g. for
            // 10000001 the group 1 leaves gap true, then 1000 gives 一千万 + 零 + 一.
            text.insert(0, sectionText + SECTIONS[section] + (gap && text.length() > 0 ? digits[0] : ""));
            gap = part < 1000;
        }
        return text.toString();
    }

    private static String integer(long number) {
        // sections returns an empty string for 0, so zero is spelled here.
        if (number == 0) {
            return DIGITS[0];
        }
        String result = sections(number, DIGITS, UNITS);
        // 十几读作“十几”而不是“一十几”
        return result.startsWith("一十") ? result.substring(1) : result;
    }
}
