package com.bralevex.library.http.alipay;

import android.view.View;

import com.torsavio.module.business.ui.dialog.ResendClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure of the verification-code dialog's resend click: runs ResendClickListener.onClickBody.
 */
public final class ResendClickClosure extends AroundClosure {
  public ResendClickClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] s = this.state;
    ResendClickListener.onClickBody((ResendClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
    return null;
  }
}
