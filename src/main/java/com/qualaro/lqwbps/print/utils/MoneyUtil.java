package com.qualaro.lqwbps.print.utils;

import java.math.BigDecimal;

/**
 * 金额转中文大写，如 123.45 转为 壹佰贰拾叁元肆角伍分，整数金额以“整”结尾
 */
public class MoneyUtil {
    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] SECTIONS = {"", "万", "亿", "万亿"};

    public static String toChinese(String amount) {
        BigDecimal value = new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
        String sign = value.signum() < 0 ? "负" : "";
        value = value.abs();
        long yuan = value.longValue();
        int cents = value.subtract(new BigDecimal(yuan)).movePointRight(2).intValue();
        StringBuilder text = new StringBuilder(sign);
        if (yuan > 0) {
            text.append(integerPart(yuan)).append("元");
        }
        if (cents == 0) {
            return yuan == 0 ? "零元整" : text.append("整").toString();
        }
        if (yuan > 0 && cents / 10 == 0) {
            text.append("零");
        }
        if (cents / 10 > 0) {
            text.append(DIGITS[cents / 10]).append("角");
        }
        if (cents % 10 > 0) {
            text.append(DIGITS[cents % 10]).append("分");
        }
        return text.toString();
    }

    private static String integerPart(long number) {
        StringBuilder text = new StringBuilder();
        // true while the text built so far does not begin at the thousands place just below
        boolean gap = false;
        for (int section = 0; number > 0; section++, number /= 10000) {
            int part = (int) (number % 10000);
            if (part == 0) {
                gap = true;
                continue;
            }
            StringBuilder sectionText = new StringBuilder();
            boolean sectionZero = false;
            for (int i = 0, p = part; i < 4 && p > 0; i++, p /= 10) {
                int digit = p % 10;
                if (digit == 0) {
                    sectionZero = sectionText.length() > 0;
                } else {
                    if (sectionZero) {
                        sectionText.insert(0, "零");
                        sectionZero = false;
                    }
                    sectionText.insert(0, DIGITS[digit] + UNITS[i]);
                }
            }
            text.insert(0, sectionText + SECTIONS[section] + (gap && text.length() > 0 ? "零" : ""));
            gap = part < 1000;
        }
        return text.toString();
    }
}
