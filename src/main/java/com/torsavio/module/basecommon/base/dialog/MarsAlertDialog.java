package com.torsavio.module.basecommon.base.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torsavio.module.basecommon.R;
import com.bralevex.library.http.listener.OnViewClickListener;

/**
 * Shows a message with a positive and an optional negative button. The setters only store values;
 * nothing reaches the views until bindViews runs.
 */
public class MarsAlertDialog extends BaseDialog {

    public interface OnNegativeClickListener {
        void onClick(String dialogId, MarsAlertDialog dialog);
    }

    public interface OnPositiveClickListener {
        void onClick(String dialogId, MarsAlertDialog dialog);
    }

    /**
     * This text is parsed as HTML when shown, so a "<" or "&" in plain text is read as markup.
     */
    public String message;
    /**
     * A color of 0 here or in the button colors means "keep the layout's color", so fully
     * transparent 0x00000000 can never be applied.
     */
    public int messageColor;
    public String positiveText;
    public int positiveColor;
    public String negativeText;
    public int negativeColor;
    public OnPositiveClickListener positiveListener;
    public OnNegativeClickListener negativeListener;
    // handed back to the listeners so callers can tell dialogs apart
    public String dialogId;
    public boolean singleButton;

    public MarsAlertDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_alert;
    }

    /**
     * The message and button views are null-checked. Empty text or a zero color leaves the
     * layout's own value in place.
     */
    @Override
    public void initView() {
        TextView tvMessage = findViewById(R.id.tv_message);
        Button btnPositive = findViewById(R.id.btn_positive);
        Button btnNegative = findViewById(R.id.btn_negative);
        View linBtn=findViewById(R.id.lin_btn);

        if (tvMessage != null && !TextUtils.isEmpty(message)) {
            tvMessage.setText(Html.fromHtml(message));
        }
        if (tvMessage != null && messageColor != 0) {
            tvMessage.setTextColor(messageColor);
        }

        if (btnPositive != null && !TextUtils.isEmpty(positiveText)) {
            btnPositive.setText(positiveText);
        }
        if (btnPositive != null && positiveColor != 0) {
            btnPositive.setTextColor(positiveColor);
        }

        if (btnNegative != null && !TextUtils.isEmpty(negativeText)) {
            btnNegative.setText(negativeText);
        }
        if (btnNegative != null && negativeColor != 0) {
            btnNegative.setTextColor(negativeColor);
        }

        if (btnPositive != null) {
            // The dialog is dismissed before the listener runs, and it is dismissed even when no
            // listener is set. The listener receives the dialogId that was set at build time.
            btnPositive.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    dismiss();
                    if (positiveListener != null)
                        positiveListener.onClick(dialogId, MarsAlertDialog.this);
                }
            });
        }
        if (btnNegative != null) {
            // lin_btn is hidden and shown together with the negative button. This happens only
            // when btn_negative exists in the layout.
            btnNegative.setVisibility(singleButton ? View.GONE : View.VISIBLE);
            linBtn.setVisibility(singleButton?View.GONE:View.VISIBLE);
            btnNegative.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    dismiss();
                    if (negativeListener != null)
                        negativeListener.onClick(dialogId, MarsAlertDialog.this);
                }
            });
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageColor(int messageColor) {
        this.messageColor = messageColor;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setPositiveColor(int positiveColor) {
        this.positiveColor = positiveColor;
    }

    public void setPositiveListener(OnPositiveClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setNegativeColor(int negativeColor) {
        this.negativeColor = negativeColor;
    }

    public void setNegativeListener(OnNegativeClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public void setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
    }

    /**
     * The Builder offers no setter for the colors or dialogId. They reach build() as 0 and null
     * unless the public fields are assigned directly.
     */
    public static class Builder {
        public Context context;
        public String message;
        public int messageColor;
        public String positiveText;
        public int positiveColor;
        public String negativeText;
        public int negativeColor;
        public boolean singleButton;
        public OnPositiveClickListener positiveListener;
        public OnNegativeClickListener negativeListener;
        public String dialogId;
        /**
         * build() applies this one value to both setCancelable and setCanceledOnTouchOutside, so
         * the builder cannot make them differ.
         */
        public boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessageColor(int messageColor) {
            this.messageColor = messageColor;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
           this.negativeText = negativeText;
           return this;
        }

        /**
         * This setter takes no argument, so once it is called the builder always makes
         * single-button dialogs.
         */
        public Builder setSingleButton()
        {
           this.singleButton=true;
           return this;
        }

        public Builder setCancelable(boolean cancelable) {
             this.cancelable = cancelable;
             return  this;
        }

        public Builder setPositiveListener(OnPositiveClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeListener(OnNegativeClickListener negativeListener) {
             this.negativeListener = negativeListener;
             return this;
        }

        /**
         * Each call makes a new dialog from the builder's current fields. Listeners are shared by
         * reference between dialogs built from the same builder.
         */
        public MarsAlertDialog build() {
            MarsAlertDialog alertDialog = new MarsAlertDialog(context);
            alertDialog.setDialogId(dialogId);
            alertDialog.setMessage(message);
            alertDialog.setMessageColor(messageColor);
            alertDialog.setPositiveText(positiveText);
            alertDialog.setPositiveColor(positiveColor);
            alertDialog.setNegativeText(negativeText);
            alertDialog.setNegativeColor(negativeColor);
            alertDialog.setSingleButton(singleButton);
            alertDialog.setPositiveListener(positiveListener);
            alertDialog.setNegativeListener(negativeListener);
            alertDialog.setCancelable(cancelable);
            alertDialog.setCanceledOnTouchOutside(cancelable);
            return  alertDialog;
        }

    }
}
