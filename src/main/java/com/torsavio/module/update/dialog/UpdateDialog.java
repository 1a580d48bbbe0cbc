/*
 * The constructor keeps the check response and, for a forced update, turns off cancelling.
 * initView then fills the texts from the response and wires the two buttons. A forced dialog thus
 * offers neither the back key nor a close button as a way out.
 */
package com.torsavio.module.update.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torsavio.module.basecommon.base.dialog.BaseDialog;
import com.torsavio.module.business.R;
import com.torsavio.module.update.http.response.base.BaseCheckResponse;

/**
 * The update dialog: the new version's title, number and text; its forward button hands the click
 * to clickListener, its close button (none for a forced update) dismisses it.
 */
public class UpdateDialog extends BaseDialog {

  public View.OnClickListener clickListener;

  private final BaseCheckResponse response;

  public UpdateDialog(Context context, BaseCheckResponse response) {
    super(context);
    this.response = response;
    setCancelable(!response.isForceUpdate());
  }

  @Override
  public int getLayoutResId() {
    return R.layout.dialog_update;
  }

  /**
   * The version is shown with a V in front, so 2.3.0 shows as V2.3.0.
   */
  @Override
  public void initView() {
    ((TextView) findViewById(R.id.tv_update_title)).setText(response.getTitle());
    ((TextView) findViewById(R.id.tv_update_version)).setText("V" + response.getNewVersion());
    ((TextView) findViewById(R.id.tv_update_desc)).setText(response.getDesc());
    findViewById(R.id.btn_update).setOnClickListener(new ForwardClickListener(this));
    View close = findViewById(R.id.btn_close);
    close.setOnClickListener(new DismissClickListener(this));
    // GONE rather than INVISIBLE, so a forced dialog frees the button's space.
    close.setVisibility(response.isForceUpdate() ? View.GONE : View.VISIBLE);
  }
}
