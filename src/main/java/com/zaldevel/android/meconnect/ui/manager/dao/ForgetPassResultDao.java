/*
 * Parceler-marked holder for one ForgetPassDao; result is package-private so the same-package
 * wrapper accesses it directly.
 */
package com.zaldevel.android.meconnect.ui.manager.dao;

import org.parceler.Parcel;

@Parcel
public class ForgetPassResultDao  {
    ForgetPassDao result;

    public ForgetPassDao getResult() {
        return result;
    }

    public void setResult(ForgetPassDao result) {
        this.result = result;
    }
}
