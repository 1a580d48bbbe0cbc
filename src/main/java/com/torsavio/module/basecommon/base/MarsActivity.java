/*
 * An AppCompat activity that keeps the screen on while it is in the foreground: it adds
 * FLAG_KEEP_SCREEN_ON in onResume and clears it in onPause. It also offers a network-unavailable
 * dialog, built lazily and then reused. The dialog's positive button opens the system wireless
 * settings, and its negative button simply closes it.
 */
package com.torsavio.module.basecommon.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class MarsActivity extends AppCompatActivity {


    public AlertDialog networkDialog;

    /**
     * The dialog is dismissed but kept, so the next showNetworkDialog shows the same instance.
     */
    public final void dismissNetworkDialog() {
        if (this.networkDialog == null) {
            return;
        }
        this.networkDialog.dismiss();
    }

    public final void showNetworkDialog() {
        // The dialog is built only on the first call; later calls just show it again if it is
        // hidden.
        if (this.networkDialog == null) {
            this.networkDialog = new AlertDialog.Builder(this).setMessage("当前网络不可用，请检查网络连接。点击设置，进入网络设置页面")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            MarsActivity.this.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    })
                    .setNegativeButton("关闭", null).create();
        }
        if (!this.networkDialog.isShowing()) {
            this.networkDialog.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
