/*
 * Write-only request holder where callers set the confirmation id and phone. The class has no
 * getters, so nothing in it reads the values back or checks them.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

/**
 * Body of the wait-list cancel and details calls: the entry's confirmation id and the guest's
 * phone, which must match the entry when given.
 */
public class CancelWebAHead {
    private String confirmationId;
    private String phone;

    public void setConfirmationId(String confirmationId) {
        this.confirmationId = confirmationId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
