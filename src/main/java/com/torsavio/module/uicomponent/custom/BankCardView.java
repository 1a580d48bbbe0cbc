/*
 * Inflates a card layout into itself and fills it with a bank card's background, logo, bank name,
 * masked number and a fixed type label, each looked up through BankUtils from the bank and card
 * names.
 */
package com.torsavio.module.uicomponent.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavio.module.uicomponent.R;
import com.bralevex.library.http.bank.BankUtils;

public class BankCardView extends RelativeLayout {

    public RelativeLayout cardBackground;
    public ImageView bankLogo;
    public TextView bankNameText;
    public TextView cardTypeText;
    public TextView cardNumberText;


    public BankCardView(Context context) {
        super(context);
        initViews(context);
    }

    public BankCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Both constructors call this, and the fields stay null until it runs, so setCardInfo only
     * works after construction.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bank_card_view, this);
        cardBackground = findViewById(R.id.card_bg);
        bankLogo = findViewById(R.id.iv_bank_logo);
        bankNameText = findViewById(R.id.tv_bank_name);
        cardTypeText = findViewById(R.id.tv_card_type);
        cardNumberText = findViewById(R.id.tv_card_num);
    }

    public void setCardInfo(String bankName, String cardName, String cardId) {
        // getCardBackground takes bankName first, while the logo and name lookups below take
        // cardName first.
        cardBackground.setBackgroundResource(BankUtils.getCardBackground(bankName, cardName));
        bankLogo.setImageResource(BankUtils.getBankLogo(cardName, bankName));
        bankNameText.setText(BankUtils.getBankName(cardName, bankName));
        // cardId is shown as given after two masked groups, e.g. "1234" becomes "**** **** 1234".
        cardNumberText.setText("**** **** " + cardId);
        // The label is the same for every card, whatever the arguments.
        cardTypeText.setText("储蓄卡");
    }
}
