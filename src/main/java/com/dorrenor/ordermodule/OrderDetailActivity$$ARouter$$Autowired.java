/*
 * Its inject reads the screen's intent extras and sets orderNo, so the screen's orderNo holds the
 * routed value only after inject has run.
 */
package com.dorrenor.ordermodule;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * What ARouter's annotation processor makes for OrderDetailActivity's @Autowired field (the
 * processor does not run in this build, as for the route table AppStartConfig): ARouter's inject fills
 * orderNo from the extra ORDER_NO_EXTRA.
 */
public class OrderDetailActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    OrderDetailActivity substitute = (OrderDetailActivity) target;
    Bundle extras = substitute.getIntent().getExtras();
    if (extras != null) {
      // The current orderNo is the default, so an absent key leaves it as it was; no extras at all
      // skips the copy.
      substitute.orderNo = extras.getString("ORDER_NO_EXTRA", substitute.orderNo);
    }
  }
}
