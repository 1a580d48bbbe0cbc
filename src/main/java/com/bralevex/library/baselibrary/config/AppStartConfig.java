/*
 * Registers each activity class under its path in the atlas that the router passes to loadInto,
 * and holds the one list of Koin modules that LibraryInitializer starts. The route group is the
 * path's first segment, so paths that share a first segment share a group.
 */
package com.bralevex.library.baselibrary.config;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bralevex.library.activity.ui.detail.ActivityDetailActivity;
import com.bralevex.library.activity.ui.list.ActivityListActivity;
import com.dorrenor.ordermodule.OrderOperationActivity;
import com.bralevex.library.order.report.ReportDetailActivity;
import com.bralevex.library.order.report.ReportEditActivity;
import com.torsavio.module.business.AppModuleKt;
import com.torsavio.module.business.ui.MainActivity;
import com.torsavio.module.business.ui.WalletHomeActivity;
import com.torsavio.module.business.ui.BindAliPayActivity;
import com.torsavio.module.business.ui.RegisterActivity;
import com.torsavio.module.business.ui.SettingActivity;
import com.torsavio.module.business.ui.OrderListActivity;
import com.torsavio.module.business.ui.SecureProtocolActivity;
import com.torsavio.module.business.ui.SplashActivity;
import com.torsavio.module.business.webview.WebViewActivity;
import com.torsavio.module.login.LoginCodeActivity;

import org.koin.core.module.Module;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The app's part of the base-library start (LibraryInitializer): its routes, given to the router as
 * one group (the paths of the @Route annotations), and its Koin modules.
 */
public final class AppStartConfig implements IRouteGroup {

  private static final AppStartConfig INSTANCE = new AppStartConfig();

  /**
   * The list holds the single module from AppModuleKt; singletonList makes it fixed in size.
   */
  public final List<Module> modules = Collections.singletonList(AppModuleKt.getAppModule());

  public static AppStartConfig getInstance() {
    return INSTANCE;
  }

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // These paths must match those the screens build: ActivityListFragment opens
    // "/activity/detail" and JumpUtil opens "/app/home". Putting a path a second time would
    // replace its class.
    route(atlas, "/app/splash", SplashActivity.class);
    route(atlas, "/app/webview", WebViewActivity.class);
    route(atlas, "/login/code", LoginCodeActivity.class);
    route(atlas, "/app/home", MainActivity.class);
    route(atlas, "/app/secure_protocol", SecureProtocolActivity.class);
    route(atlas, "/activity/list", ActivityListActivity.class);
    route(atlas, "/activity/detail", ActivityDetailActivity.class);
    route(atlas, "/wallet/index", WalletHomeActivity.class);
    route(atlas, "/wallet/bindAlipay", BindAliPayActivity.class);
    route(atlas, "/setting/index", SettingActivity.class);
    route(atlas, "/app/register", RegisterActivity.class);
    route(atlas, "/route/list_index", OrderListActivity.class);
    route(atlas, "/order/operation", OrderOperationActivity.class);
    route(atlas, "/report/edit", ReportEditActivity.class);
    route(atlas, "/report/detail", ReportDetailActivity.class);
    route(atlas, "/order/detail", com.dorrenor.ordermodule.OrderDetailActivity.class);
  }

  /**
   * split("/") on "/app/splash" gives "", "app" and "splash", so index 1 makes the group "app",
   * and "/route/list_index" gives "route". A path must start with a slash and have a segment after
   * it, or index 1 is out of range or names the wrong group.
   */
  private static void route(Map<String, RouteMeta> atlas, String path, Class<?> activity) {
    atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, activity, path, path.split("/")[1], null, -1,
        Integer.MIN_VALUE));
  }
}
