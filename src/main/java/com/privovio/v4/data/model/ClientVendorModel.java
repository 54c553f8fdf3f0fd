/*
 * Gson-mapped vendor record holding only the name that ClientModel.getVendorName prefers over the
 * company name.
 */
package com.privovio.v4.data.model;

import com.google.gson.annotations.SerializedName;

public class ClientVendorModel implements GSONModel {

    public ClientVendorModel() {
    }

    @SerializedName("name")
    private String mName;

    public String getName() {
        return mName;
    }
}
