/*
 * Forwards a click to the dialog's own clickListener field through ClickAdvice.aroundClick:
 * onClick wraps itself, the view and a join point in an UpdateDialogForwardClickCall, and
 * forwardClick runs only if the advice proceeds.
 */
package com.torsavio.module.update.dialog;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import com.bralevex.library.http.advice.ClickAdvice;

import org.aspectj.lang.JoinPoint;

class ForwardClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final UpdateDialog dialog;

    ForwardClickListener(UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }

    static {
        initJoinPointFactory();
    }

    private static void initJoinPointFactory() {
        Factory factory = new Factory("UpdateDialog.java", ForwardClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.torsavio.module.update.dialog.UpdateDialog$2", "android.view.View", "v", "", "void"), 68);
    }

    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        ClickAdvice aspectOf = ClickAdvice.getInstance();
        // The array order this, view, joinPoint must match the casts in
        // UpdateDialogForwardClickCall.run, or that call fails with a ClassCastException.
        aspectOf.aroundClick(new UpdateDialogForwardClickCall(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void forwardClick(ForwardClickListener forwardClickListener, View view, JoinPoint joinPoint) {
        // Read at click time, so a listener set after construction still gets the click; with none
        // set the click is dropped.
        View.OnClickListener clickListener = forwardClickListener.dialog.clickListener;
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }
}
