/*
 * Shows a non-cancelable consent dialog for the user service agreement and the privacy policy.
 * initView fills the body text and attaches DisagreeClickListener and AgreeClickListener to the
 * two buttons, each holding this dialog. In the body, the first mention of each document is a
 * clickable span. It opens that document's URL from AppConfig through the /app/webview route, or
 * shows a retry message when the URL is null.
 */
package com.torsavio.module.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.torsavio.module.basecommon.base.dialog.BaseDialog;
import com.torsavio.module.loginmodule.R;
import com.bralevex.library.http.appconfig.AppConfig;
import com.bralevex.library.http.message.MessageHelper;
import com.bralevex.library.http.resource.ColorHelper;
import com.alibaba.android.arouter.launcher.ARouter;

public final class ProtocolDialog extends BaseDialog {

  /**
   * An owner activity is set only for an Activity context. The link spans and
   * DisagreeClickListener rely on it and do nothing without it.
   */
  public ProtocolDialog(@NonNull Context context) {
    super(context);
    if (context instanceof Activity) {
      setOwnerActivity((Activity) context);
    }
  }

  @Override
  public int getLayoutResId() {
    return R.layout.dialog_protocol;
  }

  @Override
  public void initView() {
    setupContent();
    // Missing views are skipped, so a layout without a button simply leaves that action unwired.
    TextView disagree = findViewById(R.id.tv_disagree);
    if (disagree != null) {
      disagree.setOnClickListener(new DisagreeClickListener(this));
    }

    TextView agree = findViewById(R.id.tv_agree);
    if (agree != null) {
      agree.setOnClickListener(new AgreeClickListener(this));
    }

  }

  public final void setupContent() {
    String appName = getContext().getString(R.string.app_name);
    TextView tv_content = findViewById(R.id.tv_content);
    if (tv_content != null) {
      // LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent highlight
      // keeps a tapped link from showing a coloured background.
      tv_content.setMovementMethod(LinkMovementMethod.getInstance());
    }
    if (tv_content != null) {
      tv_content.setHighlightColor(ColorHelper.getColor(getContext(), R.color.transparent));
    }
    if (tv_content != null) {
      SpanUtils utils = new SpanUtils();
      // SpanUtils applies setClickSpan to the segment appended just before it, so only the first
      // 《用户服务协议》 and 《隐私政策》 are links; the repeats in the second paragraph are plain text. The
      // leading spaces indent each paragraph, and the triple newlines separate them.
      tv_content.setText(utils
          .append(
              "      感谢您信任并使用" + appName + "！我们依据最新法律法规、监管政策要求及业务实际情况，更新了")
          .append("《用户服务协议》")
          .setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
              // With no owner activity there is nowhere to show the message, so the tap is
              // ignored. The URL is read again when navigating rather than kept from the null
              // check.
              Activity activity = getOwnerActivity();
              if (activity != null) {
                if (AppConfig.Companion.getInstance().getConfig().getUserPactUrl() != null) {
                  ARouter.getInstance().build("/app/webview")
                      .withString("r_url", AppConfig.Companion.getInstance().getConfig().getUserPactUrl())
                      .navigation();
                } else {
                  MessageHelper.show(activity, "网络开小差了，请稍后重试。");
                }
              }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
              // Only the colour is set and super is not called, so the link is drawn in the
              // primary colour without ClickableSpan's default underline.
              ds.setColor(ColorHelper.getColor(getContext(), R.color.colorPrimary));
            }
          })
          .append("、")
          .append("《隐私政策》")
          .setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
              Activity activity = getOwnerActivity();
              if (activity != null) {
                if (AppConfig.Companion.getInstance().getConfig().getPrivacyPactUrl() != null) {
                  ARouter.getInstance().build("/app/webview")
                      .withString("r_url", AppConfig.Companion.getInstance().getConfig().getPrivacyPactUrl())
                      .navigation();
                } else {
                  MessageHelper.show(activity, "网络开小差了，请稍后重试。");
                }
              }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
              ds.setColor(ColorHelper.getColor(getContext(), R.color.colorPrimary));
            }
          })
          .append("，特此向您推送本提示。\n\n\n")
          .append("      请您务必仔细阅读并透彻理解相关条款内容，在确认充分理解并同意后使用" + appName +
              "相关产品或服务。点击同意即代表您已阅读并同意")
          .append("《用户服务协议》")
          .append("、")
          .append("《隐私政策》")
          .append("，如果您不同意，将有可能影响使用" + appName + "的产品和服务。\n\n\n")
          .append("      我们将按法律法规要求，采取相应安全保护措施，尽力保护您的个人信息安全可控。")
          .create());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Same sizing as the withdraw dialogs but at 75% of the display width: a 1080-pixel display
    // gives exactly 810.
    super.onCreate(savedInstanceState);
    // 获取 Dialog 窗口对象
    Window w = getWindow();
    // 获取 WindowManager 管理者
    WindowManager m = w.getWindowManager();
    // 从 WindowManager 中获取当前屏幕信息
    Display d = m.getDefaultDisplay();
    // 获取窗口布局属性参数
    WindowManager.LayoutParams params = w.getAttributes();
    // 设置窗口宽度占屏幕宽度的比例
    params.width = (int) (d.getWidth() * 0.75);
    // 应用修改的布局属性参数
    w.setAttributes(params);
    setCancelable(false);
  }
}
