/*
 * Closure holding listener, view and join point at slots 0 to 2; run unpacks them into
 * ForwardClickListener.forwardClick, which passes the click on, and returns null.
 */
package com.torsavio.module.update.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class UpdateDialogForwardClickCall extends AroundClosure {
    public UpdateDialogForwardClickCall(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        ForwardClickListener.forwardClick((ForwardClickListener) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
