/*
 * Serializable, cloneable option group holding display fields, a multi-select flag and a list of
 * options, each of which may hold further groups. The options list starts empty and is the only
 * field that can be replaced. clone() gives the copy a new list with the same option objects, so
 * the copy can drop or reorder options without touching the loaded group. A change to an option
 * object, such as its grey-out flag, shows in both.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An option group of a menu item (e.g. toppings): heading, rendering hints and its options.
 */
public class OptionsMenuList implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String optionId;
    private String optionName;
    private String heading;
    private String description;
    private String renderingOption;
    private String imageUrl;
    private String legalDisclaimer;
    private boolean multiSelect;
    /**
     * Starts empty, so a new group has no options rather than a null list, until setOptions stores
     * something else.
     */
    private List<MoreOptionsMenu> options = new ArrayList<>();

    public String getOptionId() {
        return optionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public String getHeading() {
        return heading;
    }

    public String getDescription() {
        return description;
    }

    public String getRenderingOption() {
        return renderingOption;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLegalDisclaimer() {
        return legalDisclaimer;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public List<MoreOptionsMenu> getOptions() {
        return options;
    }

    public void setOptions(List<MoreOptionsMenu> options) {
        // Stores the given list itself; later changes to that list show up here.
        this.options = options;
    }

    /**
     * Copy whose option list is its own: adding, removing or replacing options of the copy
     * leaves this group unchanged (the option objects themselves are shared).
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone() copies the fields shallowly, so the copy still points at the original list
        // until the next line runs.
        final OptionsMenuList copy = (OptionsMenuList) super.clone();
        // For a group of three options, the copy gets a new three-entry list; a null list stays
        // null instead of throwing.
        copy.options = options == null ? null : new ArrayList<>(options);
        return copy;
    }
}
