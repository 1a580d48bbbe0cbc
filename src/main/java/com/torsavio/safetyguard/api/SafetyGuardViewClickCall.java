/*
 * Closure whose state holds the view, the clicked view and a join point at slots 0 to 2; run
 * passes them to SafetyGuardView.onViewClicked and returns null.
 */
package com.torsavio.safetyguard.api;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class SafetyGuardViewClickCall extends AroundClosure {
    public SafetyGuardViewClickCall(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        SafetyGuardView.onViewClicked((SafetyGuardView) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
