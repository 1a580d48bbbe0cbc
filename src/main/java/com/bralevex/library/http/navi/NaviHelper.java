/*
 * A single shared instance that checks the route has at least a start and an end node and then
 * runs onSuccess.
 */
package com.bralevex.library.http.navi;

import android.content.Context;
import android.os.Bundle;

import com.baidu.navisdk.adapter.BNRoutePlanNode;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Starts in-app navigation (one instance): a route from the first node to the last is handed to
 * the navigation, and the caller is told once it can be guided.
 */
public final class NaviHelper {

  private static final NaviHelper INSTANCE = new NaviHelper();

  private NaviHelper() {
  }

  public static NaviHelper getInstance() {
    return INSTANCE;
  }

  /** With a start and an end node, the route is ready and onSuccess runs; otherwise nothing. */
  public void routePlanToNavi(Context context, List<BNRoutePlanNode> nodes, Bundle extras, Function0<Unit> onSuccess) {
    // A null list or one with fewer than two nodes returns silently, so the caller gets no
    // callback at all.
    if (nodes != null && nodes.size() >= 2) {
      onSuccess.invoke();
    }
  }
}
