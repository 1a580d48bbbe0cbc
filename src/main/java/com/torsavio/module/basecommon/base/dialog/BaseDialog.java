/*
 * Base for dialogs built from a layout resource. A subclass gives getLayoutResId and fills in
 * either hook to find and set up its views.
 */
package com.torsavio.module.basecommon.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Dialog template: onCreate sets the layout from getLayoutResId, then calls initView (or
 * initViews, the name some dialogs use).
 */
public abstract class BaseDialog extends Dialog {

  public BaseDialog(@NonNull Context context) {
    super(context);
  }

  public abstract int getLayoutResId();

  public void initView() {
  }

  public void initViews() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The content is set before the hooks run, so findViewById inside them finds the layout's
    // views.
    setContentView(getLayoutResId());
    initView();
    // Both hooks run on every create, initView first.
    initViews();
  }
}
