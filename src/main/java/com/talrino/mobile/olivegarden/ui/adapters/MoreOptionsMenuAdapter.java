/*
 * Binds one level of a menu item's option choices to list rows and keeps a selection list in step
 * with what the user taps. In multi-select mode each row has a switch that adds or removes a
 * cloned option. The meaning of the switch is swapped when the first option's type is "no". After
 * each toggle the parent listener hears whether the group counts as fully checked. In
 * single-select mode a row tap replaces the selection with one clone; for an option with
 * sub-options, the rebind opens a nested MenuOptionsAdapter one level deeper. Options whose id is
 * in the stored unavailable-SKU list are greyed out, disabled and dropped from the selection.
 */
package com.talrino.mobile.olivegarden.ui.adapters;

import static com.talrino.mobile.olivegarden.utils.ui.CommonUtils.cloneArray;
import static com.talrino.mobile.olivegarden.utils.ui.CommonUtils.cloneObject;
import static com.talrino.mobile.olivegarden.utils.ui.CommonUtils.getValidMoreOptions;
import static com.talrino.mobile.olivegarden.utils.ui.CommonUtils.isEmptyTextOrNull;
import static com.talrino.mobile.olivegarden.utils.ui.CommonUtils.isNull;
import static com.talrino.mobile.olivegarden.utils.ui.CommonUtils.setSwitchTrackColor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.CommonUtils;
import com.talrino.mobile.olivegarden.common.ocfframework.common.utils.PreferenceManager;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MenuItemUnAvailability;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MoreOptionsMenu;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.OptionsMenuList;
import com.talrino.mobile.olivegarden.ui.view.CustomTextView;
import com.talrino.mobile.olivegarden.ui.view.NestedListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for one option group at one nesting level; the selection it edits belongs to the group
 * at mParentPosition in the list passed to the constructor.
 */
class MoreOptionsMenuAdapter extends BaseAdapter {
        private List<MoreOptionsMenu> mMoreOptionList;
        /**
         * The adapter clears, adds to and removes from this exact list object, so any holder of
         * the same list sees those edits.
         */
        private List<MoreOptionsMenu> mSelectedMoreOptionList;
        private Context mContext;
        private int mParentPosition;
        private boolean mMultiSelect;
        /**
         * Holder of the row last shown with a check icon in single-select mode; a tap on another
         * row hides this holder's icon and nested list before checking the new one.
         */
        private MoreOptionListViewHolder mSelectedHolder;
        private boolean isNeedShowMenuImage = false;
        private MenuItemUnAvailability menuItemUnAvailability;
        /**
         * Nesting depth of these rows, one more than the level the constructor receives; it picks
         * the background and is passed to nested adapters, which add one again.
         */
        private final int optionMenuLevel ;
        private boolean isCheckBox = false;

        private OptionSelectionAdapter.OptionListViewHolder optionSelectionHolder;
        private MenuOptionsAdapter.MenuOptionsAdapterHolder menuOptionsAdapterHolder;
        /**
         * True when the first option's type is "no" in any case; then a switch that is on means
         * the option is left out, so on/off and add/remove are swapped for the whole group.
         */
        private boolean isOptionTypeNo;

        private OnCheckedMoreOptionChangedListener onCheckedMoreOptionChangedListener;
        private OnSelectedChangedListener onSelectedChangedListener;
        private boolean firstTime = true;
        /**
         * Last parent passed to getView, kept so addOrRemoveButton can reach the switches of
         * attached rows; null until the first row is bound.
         */
        private ViewGroup viewGroup;

        public MoreOptionsMenuAdapter(Context context, List<MoreOptionsMenu> moreOptionList, int parentPosition,
                                      List<OptionsMenuList> mSelectedOptionList, boolean firstTime,
                                      boolean mMultiSelect, boolean isNeedShowMenuImage, boolean isCheckBox,
                                      int level) {
            mContext = context;
            mMoreOptionList = moreOptionList;
            mParentPosition = parentPosition;
            // Throws if parentPosition is outside mSelectedOptionList.
            mSelectedMoreOptionList = mSelectedOptionList.get(parentPosition).getOptions();
            this.firstTime = firstTime;
            this.mMultiSelect = mMultiSelect;
            optionMenuLevel = level +1;
            this.isNeedShowMenuImage = isNeedShowMenuImage;
            this.isCheckBox = isCheckBox;
            if (mMoreOptionList != null && !mMoreOptionList.isEmpty()) {
                // Only the first option's type is read; a null or empty list leaves the flag
                // false.
                isOptionTypeNo = "no".equalsIgnoreCase(mMoreOptionList.get(0).getOptionType());
            }

            // The unavailable-SKU JSON is read and parsed once here, so a later change to that
            // preference is seen only by a newly built adapter.
            String unavailableSkusJson = PreferenceManager.MENU_NOT_AVAILABLE.getStringValue(mContext);
            menuItemUnAvailability = CommonUtils.convertJsonToClass(unavailableSkusJson, MenuItemUnAvailability.class);
        }

        public int getCount() {
            return mMoreOptionList.size();
        }

        public Object getItem(int position) {
            return mMoreOptionList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Rebinds a new or recycled row: sets switch or check-icon state from the current
         * selection, wires the toggle or tap handler, builds the nested adapter when needed, and
         * fills texts and grey-out state last.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewGroup = parent;
            final MoreOptionListViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.more_option_selection_list_item, parent, false);
                holder = new MoreOptionListViewHolder();
                holder.optionSelectionLayout = convertView.findViewById(R.id.more_option_selection_layout);
                holder.moreOptionRow = convertView.findViewById(R.id.more_option_row);
                holder.greyOutView = convertView.findViewById(R.id.view_grey_out_row);
                holder.menuNotAvailableTxt = convertView
                        .findViewById(R.id.menu_not_available_text);
                holder.itemNotAvailableTxt = convertView
                        .findViewById(R.id.out_of_stock_txt);
                holder.optionMenuName = convertView.findViewById(R.id.menu_name);
                holder.prices = convertView.findViewById(R.id.price);
                holder.calories = convertView.findViewById(R.id.menu_calories);
                holder.caloriesMultipleSlct = convertView.findViewById(R.id.menu_calories_multiple_slct);
                holder.switchMenuOption = convertView.findViewById(R.id.menu_option_switch);
                holder.checkedIcon = convertView.findViewById(R.id.check_icon);
                holder.mMoreListLayout = convertView
                        .findViewById(R.id.menu_list_next_level_layout);
                holder.mMoreList = convertView
                        .findViewById(R.id.menu_list_next_level);

                convertView.setTag(holder);
            } else {
                holder = (MoreOptionListViewHolder) convertView.getTag();
            }

            // Stored on the holder so the listeners, which outlive this call, act on whatever
            // option the row shows when they fire.
            holder.moreOptionMenu = (MoreOptionsMenu) getItem(position);
            setMenuLv3PlusView(holder);
            if (mMultiSelect) {
                holder.checkedIcon.setVisibility(View.INVISIBLE);
                holder.switchMenuOption.setVisibility(View.VISIBLE);
                // The old listener is removed first so the setChecked calls below, which only
                // restore state, do not add or remove selection entries.
                holder.switchMenuOption.setOnCheckedChangeListener(null);
                setChecked(false, holder.switchMenuOption);
                if(mSelectedMoreOptionList != null) {

                    // Default for rows not in the selection is on for "no" type and off otherwise;
                    // a match flips it, e.g. a "no" type option found in the selection is shown
                    // off.
                    setChecked(isOptionTypeNo, holder.switchMenuOption);
                    for (int i = 0; i < mSelectedMoreOptionList.size(); i++) {
                        // Matching is by option id ignoring case, and only the first match counts.
                        if (mSelectedMoreOptionList.get(i).getOptionId().equalsIgnoreCase(holder.moreOptionMenu.getOptionId())) {
                            if (isOptionTypeNo) {
                                setChecked(false, holder.switchMenuOption);
                            } else setChecked(true, holder.switchMenuOption);
                            break;
                        }
                    }
                }

                // Runs on user taps and also on later setChecked calls, such as from
                // addOrRemoveButton or the grey-out step in mappingDataToView, since the listener
                // stays attached.
                holder.switchMenuOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                       setSwitchTrackColor(isChecked,holder.switchMenuOption,mContext);
                        holder.switchChecked = isChecked;
                        // For normal type on adds and off removes; for "no" type off adds and on
                        // removes. A greyed-out option is removed whatever the new state.
                        if(!holder.moreOptionMenu.isGreyOut()) {
                            if (!holder.switchChecked) {
                                if (isOptionTypeNo) {
                                    addItem(holder);
                                } else {
                                    removeItem(holder);
                                }
                            } else {
                                if (isOptionTypeNo) {
                                    removeItem(holder);
                                } else {
                                    addItem(holder);
                                }
                            }
                        } else {
                            removeItem(holder);
                        }
                            //get all menu item is selected or not
                            if (isOptionTypeNo){
                                //if it type is NO
                                if (!mSelectedMoreOptionList.isEmpty()) {
                                    // onCheckedMoreOptionChangedListener must already be set. For
                                    // "no" type the group counts as fully checked only when
                                    // nothing is excluded, so an empty selection reports true.
                                    onCheckedMoreOptionChangedListener.onCheckedMoreOptionChangedButton(mParentPosition, false, optionSelectionHolder, mSelectedMoreOptionList, menuOptionsAdapterHolder);
                                } else {
                                    onCheckedMoreOptionChangedListener.onCheckedMoreOptionChangedButton(mParentPosition, true, optionSelectionHolder, mSelectedMoreOptionList, menuOptionsAdapterHolder);
                                }
                            } else {
                                // For normal type the group is full when the selection has as many
                                // entries as there are options, e.g. 3 of 3 reports true and 2 of
                                // 3 false.
                                if (mMoreOptionList.size() == mSelectedMoreOptionList.size()) {
                                    onCheckedMoreOptionChangedListener.onCheckedMoreOptionChangedButton(mParentPosition, true, optionSelectionHolder, mSelectedMoreOptionList, menuOptionsAdapterHolder);
                                } else {
                                    onCheckedMoreOptionChangedListener.onCheckedMoreOptionChangedButton(mParentPosition, false, optionSelectionHolder, mSelectedMoreOptionList, menuOptionsAdapterHolder);
                                }
                            }

                    }
                });
            }else {

                holder.checkedIcon.setVisibility(View.INVISIBLE);
                holder.switchMenuOption.setVisibility(View.INVISIBLE);
                // Reset because the holder may come from a row that was expanded; only a match
                // below sets it back.
                holder.expanded = false;
                holder.mMoreListLayout.setVisibility(View.GONE);

                if (mSelectedMoreOptionList != null && !mSelectedMoreOptionList.isEmpty()) {

                    // Before matching, every selected entry whose option id equals an unavailable
                    // SKU, ignoring case, is removed from the selection, so an unavailable choice
                    // does not stay checked.
                    if(!isNull(menuItemUnAvailability)) {
                        List<String> list = menuItemUnAvailability.getSkus86ed();

                        for (int k = 0; k < list.size(); k++) {
                            final String sku = list.get(k);
                            mSelectedMoreOptionList.removeIf(moreOptionsMenu ->
                               moreOptionsMenu != null  && moreOptionsMenu.getOptionId() != null &&
                                moreOptionsMenu.getOptionId().equalsIgnoreCase(sku)
                            );
                        }
                    }

                    // The first match marks this row checked and expanded and makes it
                    // mSelectedHolder.
                    for (int i = 0; i < mSelectedMoreOptionList.size(); i++) {
                        if (mSelectedMoreOptionList.get(i).getOptionId().equalsIgnoreCase(holder.moreOptionMenu.getOptionId())) {
                            holder.checkedIcon.setVisibility(View.VISIBLE);
                            mSelectedHolder = holder;
                            holder.expanded = true;
                            break;
                        }
                    }

                }
                holder.moreOptionRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onSelectedChangedListener must already be set; it is called before the
                        // selection changes, so during the call the list still holds the previous
                        // choice.
                        onSelectedChangedListener.onSelectedChangedButton(mParentPosition, optionSelectionHolder, mSelectedMoreOptionList);
                        // Only a null sub-option list takes this path; an empty list goes through
                        // setSelectedData and a full rebind.
                        if (holder.moreOptionMenu.getMoreOptions() == null) {
                            if (mSelectedHolder != null) {
                                mSelectedHolder.checkedIcon.setVisibility(View.INVISIBLE);
                                mSelectedHolder.mMoreListLayout.setVisibility(View.GONE);
                            }
                            holder.checkedIcon.setVisibility(View.VISIBLE);
                            mSelectedHolder = holder;
                            setNonMultiSelectOption(holder.moreOptionMenu);
                        } else {
                            // setSelectedData replaces the selection and calls
                            // notifyDataSetChanged, so this row is rebound, matched, expanded and
                            // given a new nested adapter.
                            setSelectedData(holder.moreOptionMenu);
                        }
                    }
                });

                // The nested adapter is built again each time the row is bound to an option with
                // sub-options. It shows only if this row matched the current selection.
                if (holder.moreOptionMenu.getMoreOptions() != null && !holder.moreOptionMenu.getMoreOptions().isEmpty()) {
                    // The nested list shows only when the selection matched this row above.
                    holder.mMoreListLayout.setVisibility((!holder.expanded)? View.GONE : View.VISIBLE);
                    // The nested adapter starts from the sub-options stored on the first selected
                    // entry, or from an empty list when nothing is selected.
                    List<OptionsMenuList> selectedOptionList = getValidSelectedOptions(mSelectedMoreOptionList);
                    List<OptionsMenuList> optionsMenuLists =
                            getValidMoreOptions(holder.moreOptionMenu.getMoreOptions());
                    // Passes this row's position and optionMenuLevel, so the nested adapter sits
                    // one level deeper.
                    holder.menuOptionsAdapter = new MenuOptionsAdapter(
                            mContext, optionsMenuLists, position,holder.moreOptionMenu,selectedOptionList,true,
                            false, optionMenuLevel);
                    holder.mMoreList.setAdapter(holder.menuOptionsAdapter);

                }
            }
            // Runs after the switch listener is set, so turning off an unavailable option in
            // mappingDataToView goes through that listener and removes the option from the
            // selection.
            mappingDataToView(holder, holder.moreOptionMenu, convertView,position);
            return convertView;
        }

        /**
         * Sets each attached row's switch to the opposite of isCheckAll; each change fires that
         * row's listener, which edits the selection and notifies the parent. getView must have run
         * first, and each child of viewGroup must be a LinearLayout holding menu_option_switch.
         */
        public void addOrRemoveButton(boolean isCheckAll, boolean isRemove) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                LinearLayout linearLayout = (LinearLayout) viewGroup.getChildAt(i);
                SwitchCompat switchCompat = linearLayout.findViewById(R.id.menu_option_switch);
                switchCompat.setChecked(!isCheckAll);
            }
        }

         /**
          * Since optionMenuLevel is fixed per adapter, every row of one adapter gets the same
          * outcome here.
          */
         private void setMenuLv3PlusView(MoreOptionListViewHolder holder) {

            if(isNeedToGrayBackground(optionMenuLevel)) {
                holder.optionSelectionLayout.setBackground(ContextCompat.getDrawable(mContext,
                        R.drawable.bg_gray_no_radius_transparent));
                holder.optionMenuName.setCustomFont(mContext,"lato_regular.ttf");
            }
        }

        private boolean isNeedToGrayBackground(int optionMenuLevel) {
            // Gray when half the level is even: level 1 gives 0 and is gray, levels 2 and 3 give 1
            // and are not, levels 4 and 5 give 2 and are gray.
            return (optionMenuLevel/2)%2 == 0;
        }

        /**
         * Afterwards the selection holds exactly one entry, the cloneObject result for the tapped
         * option.
         */
        private void setNonMultiSelectOption(MoreOptionsMenu moreOptionMenu) {
            MoreOptionsMenu optionsMenu = cloneObject(moreOptionMenu, MoreOptionsMenu.class);
            mSelectedMoreOptionList.clear();
            mSelectedMoreOptionList.add(optionsMenu);
        }

        /**
         * Only the first selected entry's sub-options are used; a null or empty selection gives a
         * new empty list.
         */
        private List<OptionsMenuList> getValidSelectedOptions(List<MoreOptionsMenu> mSelectedMoreOptionList) {
            List<OptionsMenuList> options = new ArrayList<>();
            if(mSelectedMoreOptionList != null && !mSelectedMoreOptionList.isEmpty())
            options = mSelectedMoreOptionList.get(0).getMoreOptions();

            return options;
        }

        /**
         * Keeps the track colour in step with the checked state; if a listener is attached, it
         * fires too.
         */
        private void setChecked(boolean isSelected, SwitchCompat switchCompat) {
            switchCompat.setChecked(isSelected);
           setSwitchTrackColor(isSelected,switchCompat,mContext);
        }

        /**
         * Appends the cloneObject result, not the row's own option instance, and does not look for
         * an existing entry with the same id.
         */
        private void addItem(MoreOptionListViewHolder holder) {
            final MoreOptionsMenu selectedOption = cloneObject(holder.moreOptionMenu, MoreOptionsMenu.class);
            mSelectedMoreOptionList.add(selectedOption);
        }

        /**
         * Matches on selectedId ignoring case, not on optionId; it removes at most the first match
         * and does nothing when no entry matches.
         */
        private void removeItem(MoreOptionListViewHolder holder) {
            for (int i = 0; i < mSelectedMoreOptionList.size(); i++) {
                if (mSelectedMoreOptionList.get(i).getSelectedId().equalsIgnoreCase(holder.moreOptionMenu.getSelectedId())) {
                    mSelectedMoreOptionList.remove(i);
                    break;
                }
            }
        }



        /**
         * Fills the row's texts and accessibility label from the option, then clears and reapplies
         * the unavailable state.
         */
        private void mappingDataToView(MoreOptionListViewHolder holder, MoreOptionsMenu moreOptionMenu, View convertView, int position) {
            String moreOptionMenuName = moreOptionMenu.getDescription();
           if(!mMultiSelect){
               // Single-select puts calories in brackets in the calories view, e.g. "120" gives "
               // (120" plus cal_text plus ")"; multi-select uses the other view without brackets.
               // Null or empty calories leave both views as they were.
               if (!isEmptyTextOrNull(moreOptionMenu.getCalories())) {
                   String caloryText =
                           " (" + moreOptionMenu.getCalories() + mContext.getResources()
                                   .getString(
                                           R.string.cal_text) + ")";
                   holder.calories.setVisibility(View.VISIBLE);
                   holder.caloriesMultipleSlct.setVisibility(View.GONE);
                   holder.calories.setText(caloryText);
               }
           }else {
               if (!isEmptyTextOrNull(moreOptionMenu.getCalories())) {
                   String caloryText =
                           moreOptionMenu.getCalories() + mContext.getResources()
                                   .getString(
                                           R.string.cal_text)  ;
                   holder.caloriesMultipleSlct.setVisibility(View.VISIBLE);
                   holder.calories.setVisibility(View.GONE);
                   holder.caloriesMultipleSlct.setText(caloryText);
               }
           }
            // The price text is set only for a price above zero, as "+ $" followed by the price; a
            // price of zero or less leaves the view as it was.
            if (!(isEmptyTextOrNull(String.valueOf(moreOptionMenu.getPrice())))) {
                if(moreOptionMenu.getPrice() > 0) {
                    String cost = "+ $" + moreOptionMenu.getPrice();
                    holder.prices.setVisibility(View.VISIBLE);
                    holder.prices.setText(cost);
                }
            }

            // Only a description equal to "No Ice", ignoring case, is shown as "Ice".
            if (moreOptionMenuName.equalsIgnoreCase("No Ice")) {
                holder.optionMenuName.setText("Ice");
            } else {
                holder.optionMenuName.setText(moreOptionMenuName);
            }

            // The accessibility label is the option name, a comma, then talk_menu_navigating
            // formatted with the name.
            convertView.setContentDescription(moreOptionMenu.getName() + ", " + String
                    .format(mContext.getString(R.string.talk_menu_navigating),
                            moreOptionMenu.getName()));

            isEmptyTextOrNull(moreOptionMenu.getMobileAppSmallImage());

            // A recycled row may still show the state of an unavailable option bound before it.
            holder.greyOutView.setVisibility(View.GONE);
            holder.itemNotAvailableTxt.setVisibility(View.GONE);
            holder.menuNotAvailableTxt.setVisibility(View.GONE);
            holder.moreOptionRow.setClickable(true);
            holder.moreOptionRow.setEnabled(true);
            // Every SKU is checked against the option id. A match sets the model's greyOut flag,
            // which the switch listener reads, and shows the overlay. It also turns the switch off
            // and disables the row. The out-of-stock text shows in single-select mode and the
            // not-available text in multi-select mode.
            if (!isNull(menuItemUnAvailability)) {
                List<String> skuList = menuItemUnAvailability.getSkus86ed();
                for (int i = 0; i < skuList.size(); i++) {
                    String sku = skuList.get(i);
                    if (sku.equalsIgnoreCase(moreOptionMenu.getOptionId())) {
                        holder.moreOptionMenu.setGreyOut(true);
                        holder.greyOutView.setVisibility(View.VISIBLE);
                        if (!mMultiSelect){
                            holder.itemNotAvailableTxt.setVisibility(View.VISIBLE);
                        } else {
                            holder.menuNotAvailableTxt.setVisibility(View.VISIBLE);
                        }
                        setChecked(false,holder.switchMenuOption);
                        holder.moreOptionRow.setClickable(false);
                        holder.moreOptionRow.setEnabled(false);
                    }
                }
            }
        }

    /**
     * Replaces the selection with clones of every given option, then rebinds all rows.
     */
    public void addAllSelectedData(List<MoreOptionsMenu> mMoreOptionList) {
        mSelectedMoreOptionList.clear();
        List<MoreOptionsMenu> clonedOptionsMenuList = cloneArray(mMoreOptionList, MoreOptionsMenu.class);
        mSelectedMoreOptionList.addAll(clonedOptionsMenuList);
        notifyDataSetChanged();
    }


    /**
     * The stored clone keeps only valid sub-option groups, normalized so the nested list opens
     * with a default choice for each single-select group and none for multi-select groups.
     */
    public void setSelectedData(MoreOptionsMenu moreOptionsMenu) {
        mSelectedMoreOptionList.clear();
        MoreOptionsMenu clonedOptionsMenu = cloneObject(moreOptionsMenu, MoreOptionsMenu.class);
        List <OptionsMenuList> valMoreOptions = getValidMoreOptions(clonedOptionsMenu.getMoreOptions());
        List<OptionsMenuList> normalizedOptions = normalizeOptionsforLevel3Plus(valMoreOptions);
        clonedOptionsMenu.setMoreOptions(normalizedOptions);
        mSelectedMoreOptionList.add(clonedOptionsMenu);
        notifyDataSetChanged();
    }

    /**
     * Edits the given groups in place and returns the same list: a single-select group [A, B, C]
     * becomes [clone of A], and a multi-select group becomes empty. A single-select group with no
     * options throws on get(0).
     */
    static List<OptionsMenuList> normalizeOptionsforLevel3Plus(List<OptionsMenuList> valMoreOptions) {
            for(OptionsMenuList optionsMenuList: valMoreOptions){
                if(!optionsMenuList.isMultiSelect()){
                    MoreOptionsMenu clonedMenu =
                            cloneObject(optionsMenuList.getOptions().get(0), MoreOptionsMenu.class);
                    optionsMenuList.getOptions().clear();
                    optionsMenuList.getOptions().add(clonedMenu);
                } else optionsMenuList.setOptions(new ArrayList<>());
            }
        return valMoreOptions;
    }

    /**
     * Check all fills the selection with clones of every option; otherwise the selection is
     * emptied. onCheckedMoreOptionChangedListener must be set; it hears isCheckAll as given, and
     * the rebind resets each switch from the new selection.
     */
    void addOrRemoveMoreOptionButton(boolean isCheckAll) {
        if (isCheckAll) {
            mSelectedMoreOptionList.clear();
            addAllSelectedData(mMoreOptionList);
        } else {
            mSelectedMoreOptionList.clear();
        }
        onCheckedMoreOptionChangedListener.onCheckedMoreOptionChangedButton(mParentPosition, isCheckAll, optionSelectionHolder, mSelectedMoreOptionList, menuOptionsAdapterHolder);
        firstTime = false;
        notifyDataSetChanged();
    }


    @FunctionalInterface
    public interface OnCheckedMoreOptionChangedListener {
        /**
         * Receives the group position, whether the group counts as fully checked, the two holders
         * given to the setter, and the selection list this adapter edits.
         */
        void onCheckedMoreOptionChangedButton(int position, boolean isChecked, OptionSelectionAdapter.OptionListViewHolder optionSelectionHolder, List<MoreOptionsMenu> mSelectedMoreOptionList,
                                              MenuOptionsAdapter.MenuOptionsAdapterHolder menuOptionsAdapterHolder);
    }

    /**
     * Must be called before any row is toggled or tapped; the two holders are stored only to be
     * passed back unchanged in each callback.
     */
    public void setOnCheckedMoreOptionChangedListener(OnCheckedMoreOptionChangedListener onCheckedMoreOptionChangedListener,
                                               OnSelectedChangedListener onSelectedChangedListener,
                                               OptionSelectionAdapter.OptionListViewHolder optionSelectionHolder,
                                               MenuOptionsAdapter.MenuOptionsAdapterHolder menuOptionsAdapterHolder) {
        this.onCheckedMoreOptionChangedListener = onCheckedMoreOptionChangedListener;
        this.onSelectedChangedListener = onSelectedChangedListener;
        this.optionSelectionHolder = optionSelectionHolder;
        this.menuOptionsAdapterHolder = menuOptionsAdapterHolder;
    }


    @FunctionalInterface
    public interface OnSelectedChangedListener {
        /**
         * Called on each single-select row tap, before the selection is replaced.
         */
        void onSelectedChangedButton(int position, OptionSelectionAdapter.OptionListViewHolder optionSelectionHolder, List<MoreOptionsMenu> selectedOptionList);
    }

    /**
     * Private static class represents view holder for a more-option row
     */
    private static class MoreOptionListViewHolder {
        private LinearLayout moreOptionRow;
        private LinearLayout optionSelectionLayout;
        private CustomTextView itemNotAvailableTxt;
        private CustomTextView menuNotAvailableTxt;
        private CustomTextView optionMenuName, prices, calories, caloriesMultipleSlct;
        private SwitchCompat switchMenuOption;
        private ImageView checkedIcon;
        private LinearLayout mMoreListLayout;
        private NestedListView mMoreList;
        private View greyOutView;
        /**
         * Nested adapter for this row's sub-options, replaced on every bind of an option that has
         * them.
         */
        MenuOptionsAdapter menuOptionsAdapter;
        private MoreOptionsMenu moreOptionMenu;
        /**
         * Last checked state reported by the switch listener.
         */
        private boolean switchChecked;
        /**
         * Set during binding when the row matches the selection; decides whether the nested list
         * shows.
         */
        private boolean expanded = false;
    }
}
