/*
 * Spells a money amount in formal Chinese capital numerals. Whole yuan go through
 * NumUtils.sections with this file's digit and unit tables, then jiao and fen come from the two
 * rounded decimals.
 */
package com.qualaro.lqwbps.print.utils;

import java.math.BigDecimal;

/**
 * 金额转中文大写，如 123.45 转为 壹佰贰拾叁元肆角伍分，整数金额以“整”结尾
 */
public class MoneyUtil {
    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};

    public static String toChinese(String amount) {
        // Rounds half up to cents first, so "1.005" is handled as 1.01; a blank or non-numeric
        // string throws NumberFormatException.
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
            // An amount that rounds to zero returns "零元整" with no sign.
            return yuan == 0 ? "零元整" : text.append("整").toString();
        }
        // A zero jiao after nonzero yuan is read as 零, e.g. "100.05" gives 壹佰元零伍分; with zero yuan,
        // "0.05" gives only 伍分.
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
        return NumUtils.sections(number, DIGITS, UNITS);
    }
}
