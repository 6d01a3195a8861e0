package com.ralsadex.person.baidu.util;

import android.os.Build;

public class PhoneSystemUtil {

    /**
     * The phone's ROM family from its maker: "sys_emui", "sys_miui", "sys_flyme" or "sys_other".
     */
    public static String getSystem() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            return "sys_emui";
        }
        if (manufacturer.contains("xiaomi")) {
            return "sys_miui";
        }
        if (manufacturer.contains("meizu")) {
            return "sys_flyme";
        }
        return "sys_other";
    }
}
