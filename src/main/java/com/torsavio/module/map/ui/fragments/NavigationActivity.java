/*
 * Shows a Baidu turn-by-turn guidance screen as a whole activity. onCreate first makes the window
 * immersive and passes that result to the SDK in a Bundle. It then creates the guidance view
 * through navigationManager and installs the listeners. It shows that view, or finishes when none
 * comes back. Each later lifecycle callback calls super and then forwards to navigationManager, so
 * that field must be set in onCreate before anything else uses it. onDestroy clears both the
 * manager and the view references.
 */
package com.torsavio.module.map.ui.fragments;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.baidu.navisdk.adapter.IBNaviListener;
import com.bralevex.library.http.navi.NaviListener;
import com.bralevex.library.http.navi.NaviViewListener;
import com.bralevex.library.http.navi.RouteGuideListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * 百度导航诱导页面
 */
public class NavigationActivity extends AppCompatActivity {

    /**
     * Assigned once in onCreate from the SDK factory; every lifecycle override below dereferences
     * it, and onDestroy sets it back to null.
     */
    public IBNRouteGuideManager navigationManager;
    public IBNRouteGuideManager.OnNavigationListener navigationListener;
    public View naviView;

    public Logger logger = LoggerFactory.getLogger("NavigationFragment");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the SDK view is built so the "is_support_full_screen" flag matches what the
        // window really does; below API 21 it returns false and nothing on the window changes.
        boolean isFullScreen = setImmersiveStatusBar();

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_support_full_screen", isFullScreen);

        navigationManager = BaiduNaviManagerFactory.getRouteGuideManager();


        bundle.putBoolean("is_realnavi",true);
        navigationListener = new RouteGuideListener(navigationManager);
        // The SDK may return null here, which the check after setupNaviListeners handles by
        // closing the activity.
        naviView = navigationManager.onCreate(this, navigationListener,null, bundle);

        //显示主辅路/桥上桥下切换
        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().
                setShowMainAuxiliaryOrBridge(true);

        setupNaviListeners();
        // With no view there is nothing to show, so the activity finishes instead of staying on an
        // empty window.
        if (naviView != null) {
            setContentView(naviView);
        } else {
            finish();
        }

    }

    /**
     * Needs navigationManager already assigned, which is why onCreate calls it only after the SDK
     * onCreate call.
     */
    public final void setupNaviListeners() {
        //1、初始化导航TTS播报消息提示
        initTTSListener();
        //2. 初始化uiListener和uiViewListener
        navigationManager.setNaviListener(new NaviListener());
        // The anonymous subclass keeps the base behaviour through super and then finishes this
        // activity, so the back button inside the guidance UI closes the screen.
        navigationManager.setNaviViewListener(new NaviViewListener(){
            @Override
            public void onNaviBackClick() {
                super.onNaviBackClick();
                NavigationActivity.this.finish();
            }
        });
    }


    /**
     * Only logs; uninitTTSListener is its counterpart, called from onDestroy.
     */
    public final void initTTSListener(){
        logger.info("initTTSListener");

    }


    /**
     * 设置沉浸式状态栏（Android 5.0及以上）。
     *
     * @return 是否设置成功
     */
    public final boolean setImmersiveStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            //填充颜色：开头8位为透明位，后面六位为颜色
            int colorTransparent = 0x00000000;
            //半透明黑色背景
            int colorTranslucent = 0x2D000000;
            //6.0及以上使用全透明，否则使用半透明
            window.setStatusBarColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? colorTransparent : colorTranslucent);
            // From API 23 the status bar icons can be dark, so the layout flags are set first and
            // then read back to add the light-bar flag on top.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //布局延伸到状态栏下方
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                // Read-back value holds LAYOUT_FULLSCREEN | LAYOUT_STABLE; in DAY mode
                // LIGHT_STATUS_BAR is ORed in, giving dark icons on the transparent bar.
                int uiOptions = window.getDecorView().getSystemUiVisibility();
                //日间模式使用深色状态栏图标
                if (dayNightMode == IBNaviListener.DayNightMode.DAY) {
                    uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                window.getDecorView().setSystemUiVisibility(uiOptions);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

            // Without this window flag the status bar color set above is not drawn.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            return true;
        }
        return false;
    }

    public final void uninitTTSListener(){

        logger.info("uninitTTSListener");

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // Passes rotation and other configuration changes on so the guidance view can redraw for
        // them.
        navigationManager.onConfigurationChanged(configuration);
    }


    @Override
    public void onStart() {
        super.onStart();
        navigationManager.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        navigationManager.onResume();
    }



    @Override
    public void onPause() {
        super.onPause();
        navigationManager.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        navigationManager.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The SDK is torn down after super.onDestroy, and the references are dropped only after
        // that.
        navigationManager.onDestroy(false);

        //销毁TTS监听
        this.uninitTTSListener();
        naviView = null;
        navigationManager = null;
    }

    /**
     * Although it is declared last, this initializer runs at construction, before onCreate, so
     * setImmersiveStatusBar always sees a value; only DAY is assigned in this class.
     */
    public IBNaviListener.DayNightMode dayNightMode = IBNaviListener.DayNightMode.DAY;
}
