/*
 * An abstract base activity that runs a fixed setup order in onCreate: it sets the layout, passes
 * the launching intent to handleIntent, then calls initView, initData and initListeners. It logs
 * each lifecycle callback. It keeps one cached loading dialog through showLoadingDialog and
 * dismissLoadingDialog. onDestroy closes that dialog and the network dialog from MarsActivity.
 * navigateTo starts another activity and brings an existing instance to the front.
 */
package com.torsavio.module.basecommon.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.bralevex.library.http.dialog.LoadingDialogs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseActivity extends MarsActivity {


    public abstract int getLayoutId();

    public abstract void initData(Bundle bundle);

    public abstract void initListeners();

    public abstract void initView();


    public final Logger logger = LoggerFactory.getLogger("BaseActivity");

    public final void finishActivity() {
        finish();
    }

    /**
     * This returns false when the activity is finishing. On API 17 and above it also returns false
     * when the activity is destroyed. Below API 17, isDestroyed is not available, so only
     * finishing is checked; on SDK 16 a destroyed activity gets true.
     */
    public final boolean canContinue() {
        if (isFinishing()) {
            this.logger.warn("canContinue return false, activity.isFinishing");
            return false;
        } else if (Build.VERSION_CODES.JELLY_BEAN_MR1 > Build.VERSION.SDK_INT || !isDestroyed()) {
            return true;
        } else {
            this.logger.warn("canContinue return false, SDK_INT={}", Build.VERSION.SDK_INT);
            return false;
        }
    }

    /**
     * onCreate calls this only with getIntent(); onNewIntent does not call it, so an intent
     * delivered later is only logged.
     */
    public void handleIntent(Intent intent) {
        // Subclasses may read extras from the launching intent.
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    public Dialog loadingDialog;

    /**
     * The dialog is built once and reused, so message applies only at creation; dismissLoadingDialog
     * clears it so the next call builds a new one.
     */
    public final void showLoadingDialog(String message) {
        if (this.loadingDialog == null) {
            this.loadingDialog = LoadingDialogs.INSTANCE.create(this,
                    message);
        }
        // The dialog is shown only when it is not already visible, so calling this again while it
        // is showing does nothing.
        if (this.loadingDialog != null && !this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    public final void dismissLoadingDialog() {
        // Exceptions from dismiss are logged and swallowed, so onDestroy still goes on to
        // dismissNetworkDialog and super.onDestroy. After such an exception the field stays set.
        try {
            if (this.loadingDialog == null) {
                return;
            }
            this.loadingDialog.dismiss();
            this.loadingDialog = null;


        } catch (Exception e) {
            e.printStackTrace();
            this.logger.error("dismissLoading error:", e);
        }
    }

    /**
     * A null message takes effect only if no dialog exists yet; an existing dialog is reused with
     * its original message.
     */
    public final void showLoading() {
        showLoadingDialog(null);
    }

    @Override
    public void onCreate(Bundle bundle) {


        this.logger.info("onCreate={}, savedInstanceState={}", this, bundle);
        super.onCreate(bundle);
        // A layout id of 0 means no content view is set here.
        if (0 != getLayoutId()) {
            setContentView(getLayoutId());
        }
        Intent intent = getIntent();
        if (intent != null) {
            handleIntent(intent);
        }
        // initView runs before initData, so initData can use the views. initData receives the
        // saved state, which is null on a first launch. Listeners are attached last.
        initView();
        initData(bundle);
        initListeners();
    }


    @Override
    public void onDestroy() {
        // A loading or network dialog still showing goes with the activity, so its window does
        // not leak.
        dismissLoadingDialog();
        dismissNetworkDialog();
        super.onDestroy();
        this.logger.info("onDestroy={}", this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.logger.info("onNewIntent={}, intent={}", this, intent);
    }

    @Override
    public void onPause() {

        this.logger.info("onPause={}", this);


        super.onPause();
    }

    @Override
    public void onRestart() {
        this.logger.info("onRestart={}", this);
        super.onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        this.logger.info("onRestoreInstanceState={},savedInstanceState={}", this, bundle);
    }

    @Override
    public void onResume() {
        this.logger.info("onResume={}", this);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle, PersistableBundle persistableBundle) {
        super.onSaveInstanceState(bundle, persistableBundle);
        this.logger.info("onSaveInstanceState={},outState={}", this, bundle);
    }

    @Override
    public void onStart() {

        this.logger.info("onStart={}", this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        this.logger.info("onStop={}", this);

    }

    public final void navigateTo(Class<?> cls) {
        // A null bundle adds no extras.
        navigateTo(cls, null);
    }

    public final void navigateTo(Class<?> cls, Bundle bundle) {

        Intent intent = new Intent(this, cls);

        // If an instance of cls is already in the task, it is moved to the front instead of a new
        // one being created. It then receives onNewIntent, which here only logs.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (!(bundle == null)) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
