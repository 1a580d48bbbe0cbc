package com.torsavio.module.business;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bralevex.library.http.b5.s;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.koin.core.context.GlobalContext;

import java.lang.reflect.Field;

/**
 * Base of the app's tests. Robolectric makes a new Application for every test in one process,
 * so what MarsApplication starts once per process (event bus, Koin, router) is reset after each.
 */
public abstract class AppTest {

  @After
  public void resetProcessState() throws Exception {
    EventBus.getDefault().unregister(s.b_3);
    GlobalContext.INSTANCE.stop();
    for (String router : new String[] {ARouter.class.getName(), "com.alibaba.android.arouter.launcher._ARouter"}) {
      Field hasInit = Class.forName(router).getDeclaredField("hasInit");
      hasInit.setAccessible(true);
      hasInit.set(null, false);
    }
  }
}
