/*
 * Resumes the protocol dialog's agree click from an around advice by running
 * AgreeClickListener.acceptProtocolAndDismiss on the values held in state.
 */
package com.bralevex.library.http.protocol;

import android.view.View;

import com.torsavio.module.login.AgreeClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure of the protocol dialog's agree click: runs AgreeClickListener.acceptProtocolAndDismiss.
 */
public final class AgreeClickClosure extends AroundClosure {

  public AgreeClickClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    // state must hold the listener, the View and the JoinPoint in that order; args is ignored.
    AgreeClickListener.acceptProtocolAndDismiss((AgreeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
