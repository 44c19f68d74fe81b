/*
 * Sets up process-wide services when the app process starts. It initializes the image loader and,
 * outside the TCMS service process, the IM SDK and the AnyChat core. It keeps static handles to
 * these, plus a list of activities registered through addActivity, so that exit() can finish those
 * activities and then terminate the process.
 */
package com.obdarex.waiqinbao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.wxlib.util.SysUtil;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.obdarex.waiqinbao.util.ImageLoaderUtils;
import com.obdarex.waiqinbao.util.L;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class TApplication extends Application {

    public static YWIMKit mIMKit;
    public static ArrayList<Activity> activityList = new ArrayList<Activity>();
    // 实例
    public static AnyChatCoreSDK anychat;
    // 标记是否启用debug功能
    public static boolean isDebug = true;

    private static TApplication instance;
    private static Context context;

    // 获取实例
    public static synchronized TApplication getInstance() {
        if (instance == null) {
            instance = new TApplication();
        }
        return instance;
    }

    /**
     * Appends to the shared static list that exit() walks; adding the same activity twice keeps
     * two entries.
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public Context getAppContext() {
        return context;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Stored statically so getAppContext can serve callers without a Context; it stays null
        // until the framework runs onCreate.
        context = getApplicationContext();
        InitImageLoader();
        SysUtil.setApplication(this);
        // The TCMS service process skips the IM and AnyChat setup; every other process of the app
        // runs it.
        if (!SysUtil.isTCMSServiceProcess(this)) {
            // 使用 IMKit 前需要先调用
            YWAPI.init(this, "YOUR_APP_KEY");
            YWChannel.prepare(this, "YOUR_APP_KEY");

            // anychat is assigned only here, so it remains null in the TCMS service process.
            anychat = AnyChatCoreSDK.getInstance(this);
            anychat.InitSDK(Build.VERSION.SDK_INT, 0);
            AnyChatCoreSDK.SetSDKOptionInt(98, 1);
        }
    }



    /**
     * 初始化ImageLoder
     */
    private void InitImageLoader() {
        ImageLoaderConfiguration configuration = ImageLoaderUtils.getSimpleConfig();
        ImageLoader.getInstance().init(configuration);
    }

    public void exit() {
        L.e("exit****************************");
        // Only activities previously passed to addActivity are finished before the process is
        // killed with status 0.
        for (Activity activity : activityList) {
            L.e("activity>>>>>>>>>>"+activity);
            activity.finish();
            L.e("activity<<<<<<<<<<"+activity);
        }
        System.exit(0);
    }
}
