// Stand-in for the Baidu navigation SDK (native code and a renderer, no Linux build): the turn-by-turn
// guidance manager, which makes the guidance view and follows its screen's lifecycle.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

public interface IBNRouteGuideManager {

  /** Told when guidance ends. */
  interface OnNavigationListener {
    void onNaviGuideEnd();
  }

  /** The guidance view for the activity; {@code extra} is passed as null by the app. */
  View onCreate(Activity activity, OnNavigationListener listener, Object extra, Bundle options);

  void onStart();

  void onResume();

  void onPause();

  void onStop();

  /** Ends guidance: drops the view and the listeners, and tells the navigation listener. */
  void onDestroy(boolean flag);

  void onConfigurationChanged(Configuration configuration);

  void setNaviListener(IBNaviListener listener);

  void setNaviViewListener(IBNaviViewListener listener);
}
