/*
 * Base activity that, right after the superclass onCreate, passes its hide-navigation-bar and
 * immersive-status-bar flags to d.a_4.a. Subclasses change the result only by overriding the two
 * flags, which are both false by default.
 */
package com.torsavio.module.business.ui.base;

import android.os.Bundle;

import com.bralevex.library.http.j6.d;

public abstract class BaseFullScreenActivity extends BaseKoinActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    applyFullScreen();
  }

  public boolean isImmersiveStatusBar() {
    return false;
  }

  public boolean isHideNavigationBar() {
    return false;
  }

  public final void applyFullScreen() {
    d.a_4.a(this, isHideNavigationBar(), isImmersiveStatusBar());
  }
}
