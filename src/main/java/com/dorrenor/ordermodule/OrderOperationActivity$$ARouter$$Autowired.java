/*
 * inject casts its target, so it must be given an OrderOperationActivity; any other object makes
 * it throw ClassCastException.
 */
package com.dorrenor.ordermodule;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * What ARouter's annotation processor makes from OrderOperationActivity's @Autowired field (the
 * processor does not run in this build): the route's "ORDER_NO_EXTRA" into orderNo.
 */
public class OrderOperationActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    OrderOperationActivity substitute = (OrderOperationActivity) target;
    // Unlike the detail screen, an absent extra sets orderNo to null, overwriting any value.
    substitute.orderNo = substitute.getIntent().getStringExtra("ORDER_NO_EXTRA");
  }
}
