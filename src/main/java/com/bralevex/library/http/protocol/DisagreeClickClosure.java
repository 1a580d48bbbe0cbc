/*
 * Resumes the protocol dialog's disagree click from an around advice by running
 * DisagreeClickListener.finishOwnerActivity on the values held in state.
 */
package com.bralevex.library.http.protocol;

import android.view.View;

import com.torsavio.module.login.DisagreeClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure of the protocol dialog's disagree click: runs DisagreeClickListener.finishOwnerActivity.
 */
public final class DisagreeClickClosure extends AroundClosure {

  public DisagreeClickClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    // state must hold the listener, the View and the JoinPoint in that order, or a cast throws
    // ClassCastException.
    DisagreeClickListener.finishOwnerActivity((DisagreeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
