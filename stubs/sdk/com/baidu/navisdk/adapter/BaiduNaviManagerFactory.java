// Stand-in for the Baidu navigation SDK (native code and a renderer, no Linux build): its managers,
// one of each per process. The guidance view is a plain layout with a line of text and a back control
// that reaches the view listener; no route is drawn or followed.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class BaiduNaviManagerFactory {

  private static final IBNRouteGuideManager ROUTE_GUIDE = new RouteGuideManager();
  // The stand-in draws no roads, so the main/auxiliary road switch has nothing to show.
  private static final IBNProfessionalNaviSettingManager SETTINGS = show -> { };

  private BaiduNaviManagerFactory() {
  }

  public static IBNRouteGuideManager getRouteGuideManager() {
    return ROUTE_GUIDE;
  }

  public static IBNProfessionalNaviSettingManager getProfessionalNaviSettingManager() {
    return SETTINGS;
  }

  private static final class RouteGuideManager implements IBNRouteGuideManager {
    private OnNavigationListener navigationListener;
    private IBNaviViewListener viewListener;

    @Override
    public View onCreate(Activity activity, OnNavigationListener listener, Object extra, Bundle options) {
      navigationListener = listener;
      LinearLayout layout = new LinearLayout(activity);
      layout.setOrientation(LinearLayout.VERTICAL);
      TextView guidance = new TextView(activity);
      guidance.setText("导航中");
      Button back = new Button(activity);
      back.setText("返回");
      back.setOnClickListener(v -> {
        if (viewListener != null) {
          viewListener.onNaviBackClick();
        }
      });
      layout.addView(back);
      layout.addView(guidance);
      return layout;
    }

    /**
     * These lifecycle calls do nothing in this stub; the SDK starts, pauses and stops its guidance
     * in them.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy(boolean flag) {
      OnNavigationListener ended = navigationListener;
      navigationListener = null;
      viewListener = null;
      if (ended != null) {
        ended.onNaviGuideEnd();
      }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void setNaviListener(IBNaviListener listener) {
      // No guidance events come from the stand-in (nothing is followed).
    }

    @Override
    public void setNaviViewListener(IBNaviViewListener listener) {
      viewListener = listener;
    }
  }
}
