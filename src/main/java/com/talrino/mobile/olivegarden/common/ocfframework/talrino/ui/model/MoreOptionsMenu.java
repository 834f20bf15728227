/*
 * Serializable option of an option group. Together with OptionsMenuList it forms a tree (group,
 * then options, then nested groups) with no depth limit. Most fields are read-only; only the
 * grey-out flag and the nested groups can be changed after loading. Because OptionsMenuList.clone
 * shares option objects, changing either value here also changes every copy that holds this
 * option.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * One option of an option group; it may hold nested option groups ({@link #getMoreOptions()},
 * null for a leaf option).
 */
public class MoreOptionsMenu implements Serializable {

    /**
     * Serializing an option walks its whole nested tree, so every group inside it must be
     * serializable too, which OptionsMenuList is.
     */
    private static final long serialVersionUID = 1L;

    private String optionId;
    private String optionType;
    private String selectedId;
    private String name;
    private String description;
    private String calories;
    /** Upcharge of the option; 0 when free. */
    private double price;
    private String mobileAppSmallImage;
    /**
     * Unlike the other fields, this one has a setter, so it can change after loading.
     */
    private boolean greyOut;
    private List<OptionsMenuList> moreOptions;

    public String getOptionId() {
        return optionId;
    }

    public String getOptionType() {
        return optionType;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCalories() {
        return calories;
    }

    public double getPrice() {
        return price;
    }

    public String getMobileAppSmallImage() {
        return mobileAppSmallImage;
    }

    public boolean isGreyOut() {
        return greyOut;
    }

    public void setGreyOut(boolean greyOut) {
        this.greyOut = greyOut;
    }

    public List<OptionsMenuList> getMoreOptions() {
        return moreOptions;
    }

    /**
     * Stores the given list as is, with no copy; passing null makes the option a leaf.
     */
    public void setMoreOptions(List<OptionsMenuList> moreOptions) {
        this.moreOptions = moreOptions;
    }
}
