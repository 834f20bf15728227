/*
 * Fills itself from an OrderDetails each time setPaymentDetails runs, clearing old rows first, and
 * builds every line with OrderRows. setLoggedIn must be called before setPaymentDetails, because
 * the loyalty row reads the stored flag at fill time. The pricing, payment and points sections are
 * each skipped when their data is absent.
 */
package com.talrino.mobile.olivegarden.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.OrderDetails;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.PaymentInfo;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.PricingSummary;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.RestaurantDetail;
import com.talrino.mobile.olivegarden.utils.LOG;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;

/**
 * The money part of a placed order: subtotal, tax, tip and total, then one line per payment, and
 * the estimated reward points for a logged-in guest of a loyalty restaurant.
 */
public class PaymentDetailsWidget extends LinearLayout {
    private static final String TAG = PaymentDetailsWidget.class.getSimpleName();
    /**
     * Defaults to false, so the points row stays hidden until setLoggedIn(true) is called.
     */
    private boolean loggedIn;

    public PaymentDetailsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public PaymentDetailsWidget init(Context context) {
        return this;
    }

    public PaymentDetailsWidget setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        return this;
    }

    /** source names the calling screen, for the log. */
    public void setPaymentDetails(OrderDetails order, RestaurantDetail restaurant, String source) {
        LOG.d(TAG, "Payment details for " + source);
        removeAllViews();
        PricingSummary pricing = order.getPricingSummary();
        if (pricing != null) {
            // The subtotal is derived by treating the total as tax-inclusive and tip-exclusive.
            // Example: total 23.50 and tax 1.90 give a subtotal of 21.60; with a tip of 4.00 the
            // total row shows 27.50.
            addRow(R.string.subtotal_label, pricing.getTotal() - pricing.getTax());
            addRow(R.string.tax_label, pricing.getTax());
            // A tip of zero or less gets no row of its own, though the total row still adds it.
            if (pricing.getTip() > 0) {
                addRow(R.string.tip_label, pricing.getTip());
            }
            addRow(R.string.total_label, pricing.getTotal() + pricing.getTip());
        }
        if (order.getPaymentInfo() != null) {
            for (PaymentInfo payment : order.getPaymentInfo()) {
                // A payment without card info still gets its label row, with an empty amount.
                addView(OrderRows.row(getContext(), paymentLabel(payment), payment.getCardInfo() == null ? ""
                        : CommonUtils.formatUSAmount((float) payment.getCardInfo().getAmount())));
            }
        }
        // All four conditions are needed, and an estimate of zero or less shows no row.
        if (loggedIn && restaurant != null && restaurant.isLoyaltyEnabled() && order.getEstimatedLoyaltyPoints() > 0) {
            addView(OrderRows.row(getContext(), getContext().getString(R.string.estimated_points),
                    String.valueOf(order.getEstimatedLoyaltyPoints())));
        }
    }

    private void addRow(int label, float amount) {
        addView(OrderRows.row(getContext(), getContext().getString(label), CommonUtils.formatUSAmount(amount)));
    }

    /** "Pay at Restaurant" for in-store payment, else the card brand or the payment type. */
    private String paymentLabel(PaymentInfo payment) {
        // The type is compared case-insensitively with the text of a string resource, so the match
        // depends on that resource's wording.
        if (getContext().getString(R.string.instorepayment).equalsIgnoreCase(payment.getType())) {
            return getContext().getString(R.string.pay_at_restaurant);
        }
        if (payment.getCardInfo() != null && !CommonUtils.isEmptyTextOrNull(payment.getCardInfo().getType())) {
            return payment.getCardInfo().getType();
        }
        return payment.getType();
    }
}
