/*
 * Closure for a pending click: run passes state slots 0 to 2 as handler, view and join point to
 * UpdateMobileClickHandler.handleClick and returns null.
 */
package com.torsavio.module.login;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class UpdateMobileClickCall extends AroundClosure {
    public UpdateMobileClickCall(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        UpdateMobileClickHandler.handleClick((UpdateMobileClickHandler) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
