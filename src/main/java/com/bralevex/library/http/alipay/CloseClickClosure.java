/*
 * The around-closure of the close click. Proceeding runs the listener's own click body with the
 * listener, the view and the join point packed into state, in that order.
 */
package com.bralevex.library.http.alipay;

import android.view.View;

import com.torsavio.module.business.ui.dialog.CloseClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure of the verification-code dialog's close click: runs CloseClickListener.onClickBody.
 */
public final class CloseClickClosure extends AroundClosure {
  public CloseClickClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    // The args passed in are ignored, and null is returned because the body returns nothing.
    CloseClickListener.onClickBody((CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
