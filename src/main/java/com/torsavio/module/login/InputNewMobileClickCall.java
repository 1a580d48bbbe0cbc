package com.torsavio.module.login;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class InputNewMobileClickCall extends AroundClosure {
    public InputNewMobileClickCall(Object[] objArr) {
        super(objArr);
    }

    // Runs the original click body once the aspect lets the click through.
    @Override
    public Object run(Object[] objArr) {
        // The state array must be ordered as handler, view, join point, or the casts below fail.
        Object[] objArr2 = this.state;
        InputNewMobileClickHandler.handleClick((InputNewMobileClickHandler) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
