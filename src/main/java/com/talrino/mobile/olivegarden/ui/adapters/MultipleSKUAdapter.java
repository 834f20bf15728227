/*
 * Lists the portions of a menu item and tracks one chosen portion. Each row finds its price by
 * matching the option id against the SKU price list, and its calories by the same id in the
 * nutrition facts. The selection is a single reference, set through setSelectedData or
 * setSelectedPosition and read back as a one-entry list. Rows compare against it by identity, so
 * the chosen object must be one of the listed options.
 */
package com.talrino.mobile.olivegarden.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talrino.mobile.olivegarden.utils.Constants;
import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.ComplexOptionsList;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.NutritionFacts;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.SkuPrice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Portion (SKU) rows of a menu item: name, price of the matching SKU and its calories; the
 * selected row has a green outline and a check mark. A greyed-out portion cannot be selected.
 */
public class MultipleSKUAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ComplexOptionsList> mOptions;
    private final List<SkuPrice> mPrices;
    private final NutritionFacts mNutritionFacts;
    /**
     * Null until a portion is chosen; this class never resets it to null.
     */
    private ComplexOptionsList mSelected;

    /**
     * @param unused         passed null by the caller
     * @param hasLunchPortion kept by the caller for its header; the rows look the same
     */
    public MultipleSKUAdapter(Context context, List<ComplexOptionsList> options, Object unused, List<SkuPrice> prices,
                              NutritionFacts nutritionFacts, boolean hasLunchPortion) {
        mContext = context;
        mOptions = options;
        mPrices = prices;
        mNutritionFacts = nutritionFacts;
    }

    @Override
    public int getCount() {
        return mOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return mOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Greyed-out rows are disabled, so the list does not report taps on them.
        return !mOptions.get(position).isGreyOut();
    }

    /** Selects the option unless it is greyed out, and redraws the rows. */
    public void setSelectedData(ComplexOptionsList option) {
        // A null or greyed-out option leaves the previous selection in place, but the rows are
        // still redrawn.
        if (option != null && !option.isGreyOut()) {
            mSelected = option;
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        setSelectedData(mOptions.get(position));
    }

    /** The selected portion (one entry), or an empty list when none is selected. */
    public List<ComplexOptionsList> getSelectedOptionList() {
        List<ComplexOptionsList> selected = new ArrayList<>();
        if (mSelected != null) {
            selected.add(mSelected);
        }
        return selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.option_selection_list_item, parent, false);
        }
        ComplexOptionsList option = mOptions.get(position);
        // Identity, not id equality: an equal copy of a listed option would not show as selected.
        boolean selected = option == mSelected;
        ((TextView) convertView.findViewById(R.id.option_name)).setText(option.getName());
        // Without nutrition facts every row's calories are null, and showText then hides the
        // calories view.
        String calories = mNutritionFacts == null ? null : mNutritionFacts.getCalories(option.getOptionId());
        OptionSelectionAdapter.showText(convertView.findViewById(R.id.option_calories), calories);
        OptionSelectionAdapter.showText(convertView.findViewById(R.id.option_price), priceOf(option.getOptionId()));
        convertView.findViewById(R.id.option_out_of_stock).setVisibility(option.isGreyOut() ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.option_grey_out).setVisibility(option.isGreyOut() ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the check mark's space, so the row text stays in place
        // whether or not the row is chosen.
        convertView.findViewById(R.id.check_icon).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        convertView.findViewById(R.id.option_selection_layout)
                .setBackground(selected ? ContextCompat.getDrawable(mContext, R.drawable.border_green) : null);
        return convertView;
    }

    /**
     * The first price whose SKU id matches, ignoring case, is formatted with
     * Constants.NUMBER_WITH_TWO_DECIMAL in the US locale. With no match the result is an empty
     * string, which showText turns into a hidden price view.
     */
    private String priceOf(String skuId) {
        for (SkuPrice price : mPrices) {
            if (price.getSkuId().equalsIgnoreCase(skuId)) {
                return String.format(Locale.US, Constants.NUMBER_WITH_TWO_DECIMAL, price.getPrice());
            }
        }
        return "";
    }
}
