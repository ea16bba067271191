/*
 * Starts a phone call directly when the number is 10 or 11 digits long, and shows a toast
 * otherwise.
 */
package com.qualaro.lqwbps.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Pattern;

public class PhoneCallUtil {
    public static void callPhone(Context context, String phoneNumber){
        if(phoneNumber!=null&&phoneNumber.length()>=10&&phoneNumber.length()<=11){
            Pattern pattern = Pattern.compile("\\d+?");
            // matches() requires the whole string to be digits: "0123456789" passes, "012-3456789"
            // fails; ACTION_CALL dials without confirmation and needs the CALL_PHONE permission.
            if(pattern.matcher(phoneNumber).matches()){
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumber));
                context.startActivity(intent);
            }else{
                ToastUtils.show(context,"电话号码格式错误！");
            }
        }else{
            ToastUtils.show(context,"无效的电话号码");
        }
    }
}
