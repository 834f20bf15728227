/*
 * Shows the options of one group and keeps the user's selection as a separate list of copies. The
 * constructor reads the 86ed SKU ids from MENU_NOT_AVAILABLE, copies the incoming selection
 * without its unavailable entries, and for single select finds the chosen row. Taps arrive through
 * setSelectedPosition and setSubOptionSelectedPosition, and switches through onSwitched; each one
 * edits mSelected and redraws. getView draws every row from mSelected. For the expanded chosen row
 * it hands that entry's sub-groups to a nested MenuOptionsAdapter, which edits them in place.
 */
package com.talrino.mobile.olivegarden.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuItemUnAvailability;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MoreOptionsMenu;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.OptionsMenuList;
import com.talrino.mobile.olivegarden.ui.view.NestedListView;
import com.talrino.mobile.olivegarden.utils.Constants;
import com.talrino.mobile.olivegarden.utils.ui.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The options of one option group. Single select: rows with a check mark, one chosen at a time;
 * the chosen option's sub-option groups open below it (MenuOptionsAdapter). Multi select: rows
 * with switches, for option type "no" inverted (switch on = the "no" option is not chosen).
 * Unavailable options (greyed out or 86ed in MENU_NOT_AVAILABLE) are greyed and never chosen.
 * The selection holds copies, so the shown options stay untouched.
 */
public class OptionSelectionAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<MoreOptionsMenu> mOptions;
    /**
     * Entries are copies made by cloneArray or newSelection. They are matched to options by option
     * id, never by reference.
     */
    private final List<MoreOptionsMenu> mSelected;
    private final boolean mMultiSelect;
    /**
     * Read from the first option only; when it is "no" the whole group is treated as type "no".
     */
    private final boolean isOptionTypeNo;
    private final String mOptionName;
    /**
     * Out-of-stock option ids, compared ignoring case in isUnavailable.
     */
    private final List<String> mSkus86ed = new ArrayList<>();
    /**
     * Row of the chosen option in single select, -1 when none. A row shows its sub-options only
     * while mExpandedPosition also equals its index.
     */
    private int mSelectedPosition = -1;
    private int mExpandedPosition = -1;
    private OnCheckedChangedListener mListener;

    public OptionSelectionAdapter(Context context, List<MoreOptionsMenu> options, List<MoreOptionsMenu> selectedOptions,
                                  boolean multiSelect, String optionName) {
        mContext = context;
        mOptions = options;
        mMultiSelect = multiSelect;
        mOptionName = optionName;
        // An empty option list means the group is never type "no".
        isOptionTypeNo = !options.isEmpty() && "no".equalsIgnoreCase(options.get(0).getOptionType());
        MenuItemUnAvailability unAvailability = CommonUtils.convertJsonToClass(
                PreferenceManager.MENU_NOT_AVAILABLE.getStringValue(context), MenuItemUnAvailability.class);
        // Missing preference data, or data without a SKU list, leaves this list empty, so only
        // greyed-out options count as unavailable.
        if (unAvailability != null && unAvailability.getSkus86ed() != null) {
            mSkus86ed.addAll(unAvailability.getSkus86ed());
        }
        mSelected = CommonUtils.cloneArray(selectedOptions, MoreOptionsMenu.class);
        // Drops entries that became unavailable after they were chosen, so a stored choice of an
        // 86ed option is not kept.
        mSelected.removeIf(this::isUnavailable);
        if (!multiSelect) {
            // If several options are in the selection, the loop leaves the last one chosen and
            // expanded; with no match both stay -1.
            for (int i = 0; i < options.size(); i++) {
                if (indexInSelection(options.get(i)) >= 0) {
                    mSelectedPosition = i;
                    mExpandedPosition = i;
                }
            }
        }
    }

    /**
     * A new selection entry for the option: a copy whose sub-option groups hold their defaults
     * (a single-select group its first option, a multi-select group nothing).
     */
    public static MoreOptionsMenu newSelection(MoreOptionsMenu option) {
        // The clone keeps the option's own fields. Only its sub-option groups are replaced, by the
        // valid groups after normalizeOptionsforLevel3Plus, so earlier sub-choices are not carried
        // into the new entry.
        MoreOptionsMenu selection = CommonUtils.cloneObject(option, MoreOptionsMenu.class);
        if (selection.getMoreOptions() != null) {
            selection.setMoreOptions(MoreOptionsMenuAdapter.normalizeOptionsforLevel3Plus(
                    CommonUtils.getValidMoreOptions(selection.getMoreOptions())));
        }
        return selection;
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        mListener = listener;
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
        return !isUnavailable(mOptions.get(position));
    }

    /** Index of the chosen option (single select), -1 when none. */
    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public List<MoreOptionsMenu> getSelectedOptionList() {
        return mSelected;
    }

    public void hideAllExpandedLayout() {
        // Only collapses the row; the chosen option and its sub-choices stay in the selection.
        mExpandedPosition = -1;
        notifyDataSetChanged();
    }

    /** Single select: the option at the position becomes the only choice, unless unavailable. */
    public void setSelectedPosition(int position, OptionListViewHolder holder) {
        if (position < 0 || position >= mOptions.size() || isUnavailable(mOptions.get(position))) {
            return;
        }
        // Choosing the already chosen row still replaces its entry with a fresh copy, which resets
        // its sub-choices to the defaults. The expanded row is not changed here.
        mSelectedPosition = position;
        mSelected.clear();
        mSelected.add(newSelection(mOptions.get(position)));
        notifyDataSetChanged();
    }

    /** Opens the sub-option groups below the chosen row; the rows are redrawn from the selection. */
    public void setSubOptionSelectedPosition(int position, OptionListViewHolder holder) {
        // Only the chosen row can be expanded; for any other row the call just redraws.
        if (position == mSelectedPosition) {
            mExpandedPosition = position;
            bindSubOptions(holder, position);
        }
        notifyDataSetChanged();
    }

    /**
     * Multi select: true chooses every available option, false none (the caller inverts this for
     * option type "no").
     */
    public void addOrRemoveButton(boolean isCheckAll) {
        // Either way the earlier entries are dropped, so every sub-choice made so far is reset.
        mSelected.clear();
        if (isCheckAll) {
            for (MoreOptionsMenu option : mOptions) {
                if (!isUnavailable(option)) {
                    mSelected.add(newSelection(option));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OptionListViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.option_selection_list_item, parent, false);
            holder = new OptionListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OptionListViewHolder) convertView.getTag();
        }
        final MoreOptionsMenu option = mOptions.get(position);
        boolean unavailable = isUnavailable(option);
        holder.name.setText(option.getDescription());
        showText(holder.calories, CommonUtils.isEmptyTextOrNull(option.getCalories()) ? ""
                : option.getCalories() + mContext.getString(R.string.cal_text));
        showText(holder.price, option.getPrice() > 0 ? "+ " + String.format(Locale.US, Constants.NUMBER_WITH_TWO_DECIMAL, option.getPrice()) : "");
        holder.outOfStock.setVisibility(unavailable ? View.VISIBLE : View.GONE);
        holder.greyOut.setVisibility(unavailable ? View.VISIBLE : View.GONE);
        convertView.setContentDescription(mOptionName + ", " + option.getDescription());
        boolean chosen;
        if (mMultiSelect) {
            // Multi-select rows never show a check mark or the green outline; the switch marks
            // them.
            chosen = false;
            holder.optionSwitch.setVisibility(View.VISIBLE);
            // The listener is removed before setChecked, so binding a recycled row does not run
            // onSwitched for the row it showed before.
            holder.optionSwitch.setOnCheckedChangeListener(null);
            // The switch shows membership XOR type "no". In a "no" group an option missing from
            // the selection shows on and a chosen one shows off. Unavailable rows always show off.
            boolean on = (indexInSelection(option) >= 0) != isOptionTypeNo && !unavailable;
            holder.optionSwitch.setChecked(on);
            CommonUtils.setSwitchTrackColor(on, holder.optionSwitch, mContext);
            holder.optionSwitch.setEnabled(!unavailable);
            // The lambda captures this bind's position; the listener is replaced on every bind, so
            // it always acts on the row's current option.
            holder.optionSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitched(position, isChecked));
        } else {
            chosen = position == mSelectedPosition;
            holder.optionSwitch.setVisibility(View.GONE);
        }
        holder.checkIcon.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
        holder.selectionLayout.setBackground(chosen ? ContextCompat.getDrawable(mContext, R.drawable.border_green) : null);
        bindSubOptions(holder, position);
        return convertView;
    }

    /** Sets the text and hides the view when the text is empty. */
    static void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(CommonUtils.isEmptyTextOrNull(text) ? View.GONE : View.VISIBLE);
    }

    private void onSwitched(int position, boolean isChecked) {
        MoreOptionsMenu option = mOptions.get(position);
        int index = indexInSelection(option);
        if (index >= 0) {
            // Any existing entry is removed first, so switching an option back on replaces its
            // entry with a fresh copy instead of adding a duplicate.
            mSelected.remove(index);
        }
        // Example for a "no" group: switching off (isChecked false) differs from true, so the
        // option is added; switching on leaves it out.
        if (isChecked != isOptionTypeNo) {
            mSelected.add(newSelection(option));
        }
        if (mListener != null) {
            // In a normal group the flag is true when every available option is chosen; for
            // example, 3 options with 1 greyed out need 2 entries. In a "no" group it is true when
            // the selection is empty, which is when every switch shows on.
            mListener.onCheckedChangedButton(position, isOptionTypeNo ? mSelected.isEmpty() : mSelected.size() == availableCount());
        }
    }

    /** Shows the sub-option groups of the chosen option when its row is the expanded one. */
    private void bindSubOptions(OptionListViewHolder holder, int position) {
        // Rows other than the expanded one, and an expanded option missing from the selection, get
        // index -1 and hide the nested list.
        int index = position == mExpandedPosition ? indexInSelection(mOptions.get(position)) : -1;
        List<OptionsMenuList> groups = index < 0 ? null : CommonUtils.getValidMoreOptions(mOptions.get(position).getMoreOptions());
        if (groups == null || groups.isEmpty()) {
            holder.subOptions.setVisibility(View.GONE);
            return;
        }
        MoreOptionsMenu selection = mSelected.get(index);
        // The nested adapter indexes the selected groups by group position. So an entry whose
        // groups are missing, or differ in count from the option's valid groups, is replaced by a
        // fresh default entry.
        if (selection.getMoreOptions() == null || selection.getMoreOptions().size() != groups.size()) {
            selection = newSelection(mOptions.get(position));
            mSelected.set(index, selection);
        }
        // The nested adapter is rebuilt only when the row is bound to a different selection
        // object. Redraws with the same entry keep it, so its state survives notifyDataSetChanged.
        if (holder.subOptionsFor != selection) {
            holder.subOptionsFor = selection;
            // The nested adapter gets the entry's own group list, so its edits go straight into
            // mSelected; it runs at level 0 with images off.
            holder.subOptions.setAdapter(new MenuOptionsAdapter(mContext, groups, position, mOptions.get(position),
                    selection.getMoreOptions(), true, false, 0));
        }
        holder.subOptions.setVisibility(View.VISIBLE);
    }

    private int indexInSelection(MoreOptionsMenu option) {
        for (int i = 0; i < mSelected.size(); i++) {
            // Returns the first match by option id, ignoring case.
            if (mSelected.get(i).getOptionId().equalsIgnoreCase(option.getOptionId())) {
                return i;
            }
        }
        return -1;
    }

    private int availableCount() {
        int count = 0;
        for (MoreOptionsMenu option : mOptions) {
            count += isUnavailable(option) ? 0 : 1;
        }
        return count;
    }

    private boolean isUnavailable(MoreOptionsMenu option) {
        if (option.isGreyOut()) {
            return true;
        }
        for (String sku : mSkus86ed) {
            if (sku.equalsIgnoreCase(option.getOptionId())) {
                return true;
            }
        }
        return false;
    }

    /** Told after a switch changed; true when every option is chosen ("remove all" applies). */
    public interface OnCheckedChangedListener {
        void onCheckedChangedButton(int index, boolean isCheckChanged);
    }

    /** Views of one option row (the row's tag). */
    public static class OptionListViewHolder {
        final FrameLayout selectionLayout;
        final TextView name;
        final TextView calories;
        final TextView price;
        final View outOfStock;
        final View greyOut;
        final ImageView checkIcon;
        final SwitchCompat optionSwitch;
        final NestedListView subOptions;
        /**
         * The selection entry the row's nested adapter was built for, compared by reference in
         * bindSubOptions.
         */
        MoreOptionsMenu subOptionsFor;

        OptionListViewHolder(View row) {
            selectionLayout = row.findViewById(R.id.option_selection_layout);
            name = row.findViewById(R.id.option_name);
            calories = row.findViewById(R.id.option_calories);
            price = row.findViewById(R.id.option_price);
            outOfStock = row.findViewById(R.id.option_out_of_stock);
            greyOut = row.findViewById(R.id.option_grey_out);
            checkIcon = row.findViewById(R.id.check_icon);
            optionSwitch = row.findViewById(R.id.option_switch);
            subOptions = row.findViewById(R.id.option_sub_options);
        }
    }
}
