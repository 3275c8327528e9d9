/*
 * Builds a user-agent style string of the form model/release/rom/versionName, joined with "/". The
 * device model and ROM version are read from system properties by reflection, and each falls back
 * to its default string on failure. The Android release comes from Build. The app's version name
 * comes from the SDK application's package info.
 */
package com.obtatec.account.sdk.core.utils;

import android.content.pm.PackageManager;
import android.os.Build;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.itf.utils.LogUtil;

import java.lang.reflect.Method;

public class UA {
    public static String get(String appId) {
        String model = getPhoneSystemInfo("ro.product.model", "Phone");
        String strRelease = Build.VERSION.RELEASE;
        String romInfo = getPhoneSystemInfo("ro.gn.gnromvernumber", "GiONEE ROM4.0.1");
        // Keeps the text after the first "M". For the default "GiONEE ROM4.0.1" this gives
        // "4.0.1". If there is no "M", indexOf returns -1, so substring(0) keeps the whole string.
        romInfo = romInfo.substring(romInfo.indexOf("M") + 1);
        String verCode = getVerCode();

        StringBuilder sb = new StringBuilder();
        sb.append(model);
        sb.append("/");
        sb.append(strRelease);
        sb.append("/");
        sb.append(romInfo);
        sb.append("/");
        sb.append(verCode);
        return sb.toString();
    }

    private static String getVerCode() {
        // 得到PackageManager对象
        String verCode = "_";
        try {
            verCode = GNAccountSDKApplication.getInstance().getContext().getPackageManager()
                    .getPackageInfo(GNAccountSDKApplication.getInstance().getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
        }
        return verCode;
    }

    private static String getPhoneSystemInfo(String key, String defaultValue) {
        String result = defaultValue;
        try {
            // SystemProperties is not in the public SDK, so get(key, default) is called
            // reflectively. Any failure keeps defaultValue as the result.
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method method = classType.getMethod("get", String.class,String.class);
            result = (String) method.invoke(null, key,defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
