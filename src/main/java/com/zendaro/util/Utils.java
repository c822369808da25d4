/*
 * Small helpers: Gson conversion between a string list and a JSON array, a check whether a package
 * is installed, and a dump of memory figures to standard output.
 */
package com.zendaro.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class Utils {
    public static String listtoJson(List<String> stringList) {
        Gson gson = new Gson();
        return gson.toJson(stringList);
    }

    public static List<String> Jsontolist(String json) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<String> element type that erasure would
        // drop, so Gson builds a list of strings.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public static boolean checkPackageName(String packageName, Context context) {
        // Null or empty names return false without asking the PackageManager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages removed but with data kept; the info is
            // unused, since only whether the lookup throws matters.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;//找到 Return true  
        } catch (PackageManager.NameNotFoundException e) {
            return false;//找不到返回 false  
        }
    }

    /**
     * 获取内存大小
     */
    public static void getMemory(Context ctx) {
        // 得到最大内存：
        ActivityManager mActivityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass already reports megabytes.
        int memClass = mActivityManager.getMemoryClass();
        System.out.println("memory: " + memClass);

        // 获取当前阶段分配的最大内存：
        float maxMemory = (float) (Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024));
        // Byte counts are divided by 1024*1024 to print megabytes, so 268435456 bytes prints as
        // 256.0.
        float nowMemory = (float) (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024));
        // 获取剩余内存：
        float memoryFree = (float) (Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024));
        System.out.println("maxMemory: " + maxMemory);
        System.out.println("totalMemory: " + nowMemory);
        System.out.println("freeMemory: " + memoryFree);
    }
}
