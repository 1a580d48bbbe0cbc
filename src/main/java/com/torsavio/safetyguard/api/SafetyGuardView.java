/*
 * A floating shield view that hands its behaviour to a role delegate chosen at construction from
 * SafetyGuardManager's role, passenger for 0 and driver for 1. Lifecycle, size, visibility, idle
 * and drag changes are forwarded to that delegate, and queries such as isGuarding or getShield are
 * answered by it. Clicks go through ViewClickAspect.checkDelay, which receives a
 * SafetyGuardViewClickCall and reaches onViewClicked only if it proceeds. The view itself keeps
 * just its dragging flag plus the scene listener and parameters callback set by callers.
 */
package com.torsavio.safetyguard.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.fenrano.api.PassengerSafetyGuardImpl;
import com.fenrano.api.SafetyGuardContract;
import com.fenrano.api.SafetyGuardManager;
import com.fenrano.api.SafetyGuardRoleDelegate;
import com.torsavio.safetyguard.ui.driver.DriverSafetyGuardImpl;
import com.bralevex.library.aop.aspect.ViewClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SafetyGuardView extends FrameLayout implements View.OnClickListener, SafetyGuardContract.Host {
    /**
     * Side codes for stickToBorder; what each does, and what getStickyBorderSide returns, is
     * decided by the role delegate.
     */
    public static final int STICKY_SIDE_LEFT = 1;
    public static final int STICKY_SIDE_RIGHT = 2;
    private static JoinPoint.StaticPart clickJoinPoint;
    private boolean dragging;
    private SafetyGuardParametersCallback parametersCallback;
    /**
     * Assigned in every constructor and never reassigned, so it is non-null for the view's whole
     * life, which every delegating method relies on.
     */
    private SafetyGuardRoleDelegate roleDelegate;
    private SceneEventListener sceneEventListener;

    @Retention(RetentionPolicy.SOURCE)
    private @interface SafetyGuardTag {
    }

    static {
        createJoinPointFactory();
    }

    public SafetyGuardView(Context context) {
        super(context);
        initRoleDelegate();
    }

    // Picks the implementation matching the configured role.
    private void initRoleDelegate() {
        // The role is read twice; a value other than 0 or 1, say 2, throws IllegalStateException
        // and the view cannot be constructed at all.
        if (SafetyGuardManager.getInstance().getRole() == 0) {
            this.roleDelegate = new PassengerSafetyGuardImpl(this);
        } else if (SafetyGuardManager.getInstance().getRole() == 1) {
            this.roleDelegate = new DriverSafetyGuardImpl(this);
        } else {
            throw new IllegalStateException("Role is wrong!");
        }
    }

    public boolean isGuarding() {
        return this.roleDelegate.isGuarding();
    }

    public void refresh() {
        this.roleDelegate.refresh();
    }

    public boolean isStuck() {
        return this.roleDelegate.isStuck();
    }

    public SafetyGuardParametersCallback getParametersCallback() {
        return this.parametersCallback;
    }

    public SceneEventListener getSceneEventListener() {
        return this.sceneEventListener;
    }

    public View getShield() {
        return this.roleDelegate.getShield();
    }

    public int getStickyBorderSide() {
        return this.roleDelegate.getStickyBorderSide();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.roleDelegate.onAttachedToWindow();
    }

    // The click is routed through ViewClickAspect, which decides whether the body runs.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        ViewClickAspect aspectOf = ViewClickAspect.aspectOf();
        // State order this, view, joinPoint must match the casts in SafetyGuardViewClickCall.run.
        aspectOf.checkDelay(new SafetyGuardViewClickCall(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.roleDelegate.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.roleDelegate.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        this.roleDelegate.setVisibility(visibility);
    }

    /**
     * Order matters: idle is set opposite to dragging, onDragEnd fires only on a true-to-false
     * change, then the flag is stored, and onDragStart fires on every true call. Calling true,
     * true, false gives two onDragStart calls and one onDragEnd.
     */
    protected void setDraggingStatus(boolean dragging) {
        setIdle(!dragging);
        if (this.dragging && !dragging) {
            this.roleDelegate.onDragEnd();
        }
        this.dragging = dragging;
        if (dragging) {
            this.roleDelegate.onDragStart();
        }
    }

    /**
     * A null argument is ignored, so the previous callback stays and cannot be cleared through
     * this setter.
     */
    public void setParametersCallback(SafetyGuardParametersCallback safetyGuardParametersCallback) {
        if (safetyGuardParametersCallback != null) {
            this.parametersCallback = safetyGuardParametersCallback;
        }
    }

    /**
     * Unlike the parameters setter, null is accepted here and simply silences the click events
     * sent from onViewClicked.
     */
    public void setSceneEventListener(SceneEventListener sceneEventListener) {
        this.sceneEventListener = sceneEventListener;
    }

    public SafetyGuardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initRoleDelegate();
    }

    @Override
    public void setIdle(boolean idle) {
        this.roleDelegate.setIdle(idle);
    }

    public SafetyGuardView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initRoleDelegate();
    }

    @RequiresApi(api = 21)
    public SafetyGuardView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initRoleDelegate();
    }

    /**
     * Reports the flag kept by setDraggingStatus, not a state held by the delegate.
     */
    @Override
    public boolean isDragging() {
        return this.dragging;
    }

    public void stickToBorder(int side) {
        this.roleDelegate.stickToBorder(side);
    }

    private static void createJoinPointFactory() {
        Factory factory = new Factory("SafetyGuardView.java", SafetyGuardView.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.torsavio.safetyguard.api.SafetyGuardView", "android.view.View", "v", "", "void"), 80);
    }

    /**
     * onShieldClick fires on every click that gets through, before and regardless of the delegate;
     * onClickHandled fires only when handleClick returns true.
     */
    static final void onViewClicked(SafetyGuardView safetyGuardView, View view, JoinPoint joinPoint) {
        if (safetyGuardView.sceneEventListener != null) {
            safetyGuardView.sceneEventListener.onShieldClick();
        }
        if (safetyGuardView.roleDelegate.handleClick()) {
            if (safetyGuardView.sceneEventListener != null) {
                safetyGuardView.sceneEventListener.onClickHandled();
            }
        }
    }
}
