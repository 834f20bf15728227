/*
 * Rebuilds its children from scratch on each setMenus call, stacked vertically. Every item becomes
 * a label and amount row built by OrderRows, followed by a plain text view with the decoded
 * instructions when the item has any.
 */
package com.talrino.mobile.olivegarden.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.OrderItemModel;
import com.talrino.mobile.olivegarden.utils.LOG;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;

import java.net.URLDecoder;
import java.util.List;

/**
 * The lines of a placed order: per item its quantity and name, line price and instructions.
 */
public class OrderMenuListWidget extends LinearLayout {
    private static final String TAG = OrderMenuListWidget.class.getSimpleName();

    public OrderMenuListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Returns this without doing anything, so it can sit in a call chain.
     */
    public OrderMenuListWidget init(Context context) {
        return this;
    }

    public void setMenus(List<OrderItemModel> items) {
        removeAllViews();
        for (OrderItemModel item : items) {
            // A null price counts as 0. Example: price 4.5 and quantity 2 give a line amount of
            // 9.0, which formatUSAmount then formats.
            double price = item.getPrice() == null ? 0 : item.getPrice();
            addView(OrderRows.row(getContext(), getContext().getString(R.string.order_item_line, item.getQuantity(), item.getName()),
                    CommonUtils.formatUSAmount((float) (price * item.getQuantity()))));
            if (!CommonUtils.isEmptyTextOrNull(item.getItemInstructions())) {
                TextView instructions = new TextView(getContext());
                instructions.setText(decode(item.getItemInstructions()));
                addView(instructions);
            }
        }
    }

    /** Instructions are sent URL-encoded; text that does not decode is shown as it is. */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            LOG.e(TAG, "Error: ", e);
            return text;
        }
    }
}
