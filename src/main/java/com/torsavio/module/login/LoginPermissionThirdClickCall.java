/*
 * Closure for a pending click: run casts state slots 0, 1 and 2 to handler, view and join point
 * and passes them to LoginPermissionThirdClickHandler.handleClick, returning null.
 */
package com.torsavio.module.login;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class LoginPermissionThirdClickCall extends AroundClosure {
    public LoginPermissionThirdClickCall(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        LoginPermissionThirdClickHandler.handleClick((LoginPermissionThirdClickHandler) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
