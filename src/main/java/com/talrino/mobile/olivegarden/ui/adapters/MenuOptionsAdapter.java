/*
 * Shows one row per sub-option group of a chosen option, each with a heading and a nested list
 * driven by its own MoreOptionsMenuAdapter. The caller's list of selected groups is handed
 * unchanged to every nested adapter, together with the group's index. Edits made in a row
 * therefore land in the matching entry of that shared list. When a nested adapter reports a switch
 * change or a single-select tap, this adapter redraws so the nested lists are measured again.
 */
package com.talrino.mobile.olivegarden.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrino.mobile.olivegarden.R;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.MoreOptionsMenu;
import com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model.OptionsMenuList;
import com.talrino.mobile.olivegarden.ui.view.NestedListView;

import java.util.List;

/**
 * The sub-option groups of one chosen option: a heading per group and the group's options
 * through a MoreOptionsMenuAdapter. The selected groups (same order as the groups) are edited in
 * place by those adapters, so the chosen option always carries its sub-choices.
 */
public class MenuOptionsAdapter extends BaseAdapter implements MoreOptionsMenuAdapter.OnCheckedMoreOptionChangedListener,
        MoreOptionsMenuAdapter.OnSelectedChangedListener {
    private final Context mContext;
    private final List<OptionsMenuList> mGroups;
    /**
     * Shared with the caller, not copied. The nested adapters write the sub-choices straight into
     * this list, indexed by group position, so it must hold one entry per group in the same order
     * as mGroups.
     */
    private final List<OptionsMenuList> mSelectedGroups;
    private final boolean mFirstTime;
    private final boolean mNeedShowMenuImage;
    private final int mLevel;

    /**
     * @param parentPosition row of the parent option in its own list (the rows do not need it)
     * @param parentOption   the option these groups belong to (the rows do not need it)
     * @param selectedGroups the parent's selection entry's groups, one per group
     * @param level          nesting level of the parent's rows
     */
    public MenuOptionsAdapter(Context context, List<OptionsMenuList> groups, int parentPosition, MoreOptionsMenu parentOption,
                              List<OptionsMenuList> selectedGroups, boolean firstTime, boolean isNeedShowMenuImage, int level) {
        mContext = context;
        mGroups = groups;
        mSelectedGroups = selectedGroups;
        mFirstTime = firstTime;
        mNeedShowMenuImage = isNeedShowMenuImage;
        mLevel = level;
    }

    @Override
    public int getCount() {
        return mGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return mGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuOptionsAdapterHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.menu_options_group_item, parent, false);
            holder = new MenuOptionsAdapterHolder();
            holder.heading = convertView.findViewById(R.id.options_group_heading);
            holder.list = convertView.findViewById(R.id.options_group_list);
            convertView.setTag(holder);
        } else {
            holder = (MenuOptionsAdapterHolder) convertView.getTag();
        }
        OptionsMenuList group = mGroups.get(position);
        // A group without a heading is titled with its option name instead.
        holder.heading.setText(group.getHeading() != null ? group.getHeading() : group.getOptionName());
        // A recycled row keeps its nested adapter only when that adapter was built for the same
        // group. This lets the nested list keep its state across the notifyDataSetChanged calls
        // below. A row reused for another group gets a fresh adapter.
        if (holder.adapter == null || holder.position != position) {
            holder.position = position;
            // The group's rendering option "checkbox", in any case, turns on the checkbox style.
            // Any other value, including null, leaves it off.
            holder.adapter = new MoreOptionsMenuAdapter(mContext, group.getOptions(), position, mSelectedGroups, mFirstTime,
                    group.isMultiSelect(), mNeedShowMenuImage, "checkbox".equalsIgnoreCase(group.getRenderingOption()), mLevel);
            // The listeners go in before the list shows any row, as the adapter requires.
            holder.adapter.setOnCheckedMoreOptionChangedListener(this, this, null, holder);
            holder.list.setAdapter(holder.adapter);
        }
        return convertView;
    }

    /** A switch changed in a group: the rows are measured again (nested lists may change size). */
    @Override
    public void onCheckedMoreOptionChangedButton(int position, boolean isChecked, OptionSelectionAdapter.OptionListViewHolder optionSelectionHolder,
                                                 List<MoreOptionsMenu> selectedMoreOptionList, MenuOptionsAdapterHolder menuOptionsAdapterHolder) {
        notifyDataSetChanged();
    }

    /** A single-select row was tapped in a group: measured again, as its sub-groups may open. */
    @Override
    public void onSelectedChangedButton(int position, OptionSelectionAdapter.OptionListViewHolder optionSelectionHolder,
                                        List<MoreOptionsMenu> selectedOptionList) {
        notifyDataSetChanged();
    }

    /** Views of one group row. */
    public static class MenuOptionsAdapterHolder {
        TextView heading;
        NestedListView list;
        MoreOptionsMenuAdapter adapter;
        /**
         * Index of the group this holder's adapter was built for; getView compares it to spot a
         * row reused for another group.
         */
        int position;
    }
}
