/*
 * Read-only, serializable description of one SKU choice: its id, name, description, calorie text
 * and two flags. It has getters only, so the values arrive whole from outside and never change
 * here.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

import java.io.Serializable;

/**
 * One SKU choice (size or portion) of a menu item with several SKUs.
 */
public class ComplexOptionsList implements Serializable {

    /**
     * A fixed serial version lets stored instances keep deserializing as long as the field set
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String optionId;
    private String name;
    private String description;
    /**
     * Calories are kept as text, not a number, so they may not parse as one.
     */
    private String calories;
    private boolean multiSelect;
    private boolean greyOut;

    public String getOptionId() {
        return optionId;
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

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public boolean isGreyOut() {
        return greyOut;
    }
}
