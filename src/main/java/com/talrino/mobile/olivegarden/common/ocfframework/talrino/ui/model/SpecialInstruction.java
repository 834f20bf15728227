/*
 * Read-only holder for an order's free-text instruction and its complimentary-item choices. Each
 * value is kept as the String received. There are no setters, so the object is filled only by
 * deserialization, and absent fields read as null.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

/**
 * Special instructions and complimentary items (bread, condiments, cups, ...) of an order.
 */
public class SpecialInstruction {

    private String instructionText;
    private String bread;
    private String condiments;
    private String cups;
    private String bowls;
    private String ice;
    private String plates;

    public String getInstructionText() {
        return instructionText;
    }

    /**
     * The bread and condiment rows depend on the "BC" utensil code in the site configuration.
     */
    public String getBread() {
        return bread;
    }

    public String getCondiments() {
        return condiments;
    }

    public String getCups() {
        return cups;
    }

    public String getBowls() {
        return bowls;
    }

    public String getIce() {
        return ice;
    }

    public String getPlates() {
        return plates;
    }
}
