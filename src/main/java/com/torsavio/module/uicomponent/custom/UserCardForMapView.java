/*
 * Shows a map card with a phone text and the start and end addresses, and lets the user dial a
 * stored number. initView inflates the layout into this FrameLayout and wires the call button.
 * setData copies values from a UserCardAdapter into the texts and keeps its tel for the button. A
 * click opens the dialer with that number, or shows a toast when no number has been set.
 */
package com.torsavio.module.uicomponent.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsavio.module.uicomponent.R;
import com.bralevex.library.http.listener.ViewClickListener;
import com.bralevex.library.http.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;

public class UserCardForMapView extends FrameLayout {
    public TextView fromPoiText;
    public TextView toPoiText;
    public ImageView callButton;
    public TextView phoneText;
    /**
     * Stays null until setData supplies a value, so a click before then shows the toast.
     */
    public String tel = null;

    public UserCardForMapView(Context context) {
        super(context);
        initView(context);
    }

    public UserCardForMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_usercard_formap, this);
        findViewById(R.id.card_user_info);
        LinearLayout userHeadView = findViewById(R.id.user_header);
        CircleImageView headImg = findViewById(R.id.iv_header_img);
        phoneText = findViewById(R.id.tv_phone);
        ImageView lineView = findViewById(R.id.line);
        fromPoiText = findViewById(R.id.tv_from_poi);
        toPoiText = findViewById(R.id.tv_to_poi);
        callButton = findViewById(R.id.iv_call);
        callButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // TextUtils.isEmpty covers both null and "". ACTION_DIAL only opens the dialer
                // with the number filled in; it places no call.
                if (!TextUtils.isEmpty(tel)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + tel));
                    getContext().startActivity(intent);
                } else {
                    ToastUtil.show(getContext(), "乘客电话不存在");
                }
            }
        });
    }

    public void setData(UserCardAdapter userCardAdapter) {
        // A null adapter leaves every earlier value in place, tel included.
        if (userCardAdapter != null) {
            phoneText.setText(userCardAdapter.getLastTel());
            fromPoiText.setText(userCardAdapter.getStartAddr());
            toPoiText.setText(userCardAdapter.getEndAddr());
            tel = userCardAdapter.getTel();
        }
    }

    /**
     * Plain holder of strings passed to setData; being Serializable, it can travel in Intent
     * extras or a Bundle.
     */
    public static class UserCardAdapter implements Serializable {
        public String img;
        public String lastTel;
        public String startAddr;
        public String endAddr;
        public String tel;

        public UserCardAdapter(String img, String lastTel, String startAddr, String endAddr, String tel) {
            this.img = img;
            this.lastTel = lastTel;
            this.startAddr = startAddr;
            this.endAddr = endAddr;
            this.tel = tel;
        }

        public String getImg() {
            return img;
        }

        public String getLastTel() {
            return lastTel;
        }

        public String getStartAddr() {
            return startAddr;
        }

        public String getEndAddr() {
            return endAddr;
        }

        public String getTel() {
            return tel;
        }

    }
}
