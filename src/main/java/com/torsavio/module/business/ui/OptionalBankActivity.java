/*
 * Supported-bank page on the same toolbar base as the card page. It reuses the
 * my_bankcard_activity layout, titles the bar 支持银行 and wires the back icon to finish, but reads no
 * intent extras and binds no data.
 */
package com.torsavio.module.business.ui;

import android.content.Intent;
import android.os.Bundle;

import com.torsavio.module.business.R;
import com.torsavio.module.business.ui.base.BaseBarActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class OptionalBankActivity extends BaseBarActivity {

  @Override
  public int getLayoutId() {
    return R.layout.my_bankcard_activity;
  }

  @Override
  public void handleIntent(Intent intent) {

  }

  @Override
  public void initView() {

  }

  @Override
  public void initData(Bundle savedInstanceState) {

  }

  @Override
  public void initListeners() {

  }


  @Override
  public String getToolbarTitle() {
    return "支持银行";
  }

  @Override
  public boolean isDarkToolbar() {
    return false;
  }


  @Override
  public Integer getNavigationIcon() {
    return R.drawable.ic_black_back;
  }

  @Override
  public Function0<Unit> getNavigationListener() {
    return () -> {
      finish();
      return null;
    };
  }
}
