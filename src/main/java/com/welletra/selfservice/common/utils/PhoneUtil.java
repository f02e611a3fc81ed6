/*
 * Checks an 11-digit mobile number: it must start with 1, then a digit from 3 to 9, then only
 * digits.
 */
package com.welletra.selfservice.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtil {

    public static boolean isPhoneNumber(String phone){
        if(isNull(phone)) return false;
        if(phone.length() != 11) return false;
        // With the length check above, "13812345678" passes while "12812345678" and "1381234567a"
        // fail.
        Pattern pattern = Pattern.compile("[1][3-9]\\d*");
        Matcher isNum = pattern.matcher(phone);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNull(String s) {
        return (s == null || "".equals(s));
    }
}
