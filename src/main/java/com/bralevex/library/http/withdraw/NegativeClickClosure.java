/*
 * Resumes the withdrawal confirmation's cancel click from an around advice by running
 * NegativeClickListener.dismissOnClick on the values held in state.
 */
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
    // state must hold the listener, the View and the JoinPoint in that order; args is ignored.
    NegativeClickListener.dismissOnClick((NegativeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
