/*
 * Builds a horizontal row in which the label takes all the width the amount leaves over, and the
 * amount is wrapped and aligned to the end.
 */
package com.talrino.mobile.olivegarden.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A "label ... amount" row of the order screens (cart, summary).
 */
public final class OrderRows {

    private OrderRows() {
    }

    public static LinearLayout row(Context context, String label, String amount) {
        LinearLayout row = new LinearLayout(context);
        TextView labelView = new TextView(context);
        labelView.setText(label);
        // Zero width with weight 1 lets the label stretch and pushes the amount to the right edge.
        row.addView(labelView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView amountView = new TextView(context);
        amountView.setGravity(Gravity.END);
        amountView.setText(amount);
        row.addView(amountView);
        return row;
    }
}
