/*
 * Sets up the application process. onCreate runs library setup, lifecycle callbacks, an EventBus
 * subscription for token expiry and third-party SDK startup, then installs the crash handler.
 * Inside initAppComponents, loadChannelMetaData must finish before initUmeng runs, because the
 * analytics key is read from the build-info cache that it fills from manifest meta-data. Routing
 * and map SDKs start on the main thread, and analytics starts on a background thread after them.
 */
package com.torsavio.module.business;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.torsavio.module.basecommon.base.BaseApplication;
import com.torsavio.module.business.toptip.TopTipActivityLifecycle;
import com.torsavio.module.business.ui.CheckIgnoreBatteryActivity;
import com.torsavio.module.business.ui.SplashActivity;
import com.torsavio.safetyguard.ui.SafetyActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.bralevex.library.baselibrary.cache.BuildInfoCacheModel;
import com.bralevex.library.baselibrary.crash.CrashHandler;
import com.bralevex.library.http.event.TokenExpiredHandler;
import com.bralevex.library.baselibrary.config.AppStartConfig;
import com.bralevex.library.baselibrary.config.LibraryInitializer;
import com.bralevex.library.util.app.ActivityLifecycleManager;
import com.alibaba.android.arouter.launcher.ARouter;
import org.greenrobot.eventbus.EventBus;
import com.bralevex.library.http.util.VenusHttpLocaleConfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 壳App实例，基础信息初始化等
 */
public class MarsApplication extends BaseApplication {
    public Logger logger = LoggerFactory.getLogger("LxApplication");

    @Override
    public void onCreate() {
        // Base class setup runs before every step below.
        super.onCreate();
        initBeforeSdk();
        initAfterSdk();
        setHttpExceptionMessages();
        LibraryInitializer.init(this, this, AppStartConfig.getInstance(), false);
        registerActivityLifecycleCallbacks(new TopTipActivityLifecycle());
        registerActivityWhitelist();
        // The shared handler stays subscribed to the default EventBus for the life of the process.
        EventBus.getDefault().register(TokenExpiredHandler.INSTANCE);
        initAppComponents();
        CrashHandler.INSTANCE.init(this);
    }

    public final void initAfterSdk() {
    }

    public final void initBeforeSdk() {
    }

    public final void initAppComponents() {
        //初始化apk三方信息
        loadChannelMetaData();
        //初始化sdk模块
        initModuleSdk();
        //初始化地图sdk
        initMapSdk();
        // The thread is started only after loadChannelMetaData has returned, so the cache already
        // holds the key initUmeng reads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Lower priority keeps this work from competing with the main thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                initUmeng();
            }
        }).start();

    }


    public final void initModuleSdk(){
        ARouter.init(this);
    }

    public final void initMapSdk(){
        // Any exception from the map SDK is printed and startup continues.
        try {
            SDKInitializer.initialize(this);
            SDKInitializer.setCoordType(CoordType.GCJ02);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadChannelMetaData() {
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Each value is converted with String.valueOf, so numbers and booleans become their
            // text form and a null value becomes the text null; the LinkedHashMap keeps the
            // Bundle's key order.
            Set<String> set = appInfo.metaData.keySet();
            Map<String, String> maps = new LinkedHashMap<>();
            String pkgName = appInfo.packageName;
            Bundle bundle = appInfo.metaData;
            for (String key : set) {
                String value = String.valueOf(bundle.get(key));
                maps.put(key, value);
            }
            // An empty result is only logged; the map is saved either way.
            if(maps.isEmpty()){
                logger.error("apk打包三方KEY信息为空");
            }
            BuildInfoCacheModel.getInstance().saveBuildInfo(maps);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the trace is printed and nothing is saved.
            e.printStackTrace();
        }

    }

    public final void setHttpExceptionMessages() {
        // Socket timeouts and SSL handshake failures share one user-facing message.
        VenusHttpLocaleConfig.INSTANCE.setSocketTimeoutException("网络连接异常，请重试");
        VenusHttpLocaleConfig.INSTANCE.setSslHandshakeException("网络连接异常，请重试");
        VenusHttpLocaleConfig.INSTANCE.setOtherException("");
    }

    public final void registerActivityWhitelist() {
        // All three activity names are added before the manager is registered for activity
        // callbacks.
        ActivityLifecycleManager.INSTANCE.addWhitelist(SplashActivity.class.getName());
        ActivityLifecycleManager.INSTANCE.addWhitelist(SafetyActivity.class.getName());
        ActivityLifecycleManager.INSTANCE.addWhitelist(CheckIgnoreBatteryActivity.class.getName());
        registerActivityLifecycleCallbacks(ActivityLifecycleManager.INSTANCE);
    }

    public final void initUmeng() {
        // The app key comes from the build-info cache under UMENG_APPKEY, the channel is fixed to
        // DEFAULT, and the last argument is null.
        UMConfigure.init(this, BuildInfoCacheModel.getInstance().getBuildInfo("UMENG_APPKEY"),
                "DEFAULT", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
}
