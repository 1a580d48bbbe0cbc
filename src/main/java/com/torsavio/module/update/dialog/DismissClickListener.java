/*
 * Dismisses an UpdateDialog on click, but only by way of ClickAdvice.aroundClick: onClick packs
 * itself, the view and a join point into an UpdateDialogDismissClickCall, and the advice decides
 * whether that closure runs dismissDialog.
 */
package com.torsavio.module.update.dialog;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import com.bralevex.library.http.advice.ClickAdvice;

import org.aspectj.lang.JoinPoint;

class DismissClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final UpdateDialog dialog;

    DismissClickListener(UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }

    static {
        initJoinPointFactory();
    }

    private static void initJoinPointFactory() {
        Factory factory = new Factory("UpdateDialog.java", DismissClickListener.class);
        // Built once in the static initializer; onClick reuses this static part for every join
        // point it creates.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.torsavio.module.update.dialog.UpdateDialog$1", "android.view.View", "v", "", "void"), 62);
    }

    // The click is routed through ViewClickAspect, which decides whether the body runs.
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        ClickAdvice aspectOf = ClickAdvice.getInstance();
        aspectOf.aroundClick(new UpdateDialogDismissClickCall(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Only the dialog is used here; the view and join point are ignored.
     */
    static final void dismissDialog(DismissClickListener dismissClickListener, View view, JoinPoint joinPoint) {
        dismissClickListener.dialog.dismiss();
    }
}
