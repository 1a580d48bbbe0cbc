package com.bralevex.library.http.withdraw;

import android.view.View;

import com.torsavio.module.business.ui.dialog.NegativeClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure of the withdrawal confirmation's cancel click: runs NegativeClickListener.dismissOnClick.
 */
public final class NegativeClickClosure extends AroundClosure {
  public NegativeClickClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] s = this.state;
    NegativeClickListener.dismissOnClick((NegativeClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
    return null;
  }
}
