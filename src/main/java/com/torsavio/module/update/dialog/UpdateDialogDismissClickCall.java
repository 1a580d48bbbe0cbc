/*
 * Closure holding listener, view and join point at slots 0 to 2; run unpacks them into
 * DismissClickListener.dismissDialog, which closes the dialog, and returns null.
 */
package com.torsavio.module.update.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class UpdateDialogDismissClickCall extends AroundClosure {
    public UpdateDialogDismissClickCall(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        DismissClickListener.dismissDialog((DismissClickListener) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
