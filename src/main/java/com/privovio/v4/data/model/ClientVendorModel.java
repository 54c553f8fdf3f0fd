package com.privovio.v4.data.model;

import com.google.nestjson.a.b;

/**
 * Holds only a name. ClientModel.getVendorName falls back to the company name when this name is
 * empty.
 */
public class ClientVendorModel implements GSONModel {

    public ClientVendorModel() {
    }

    @b(a = "name")
    private String mName;

    public String getName() {
        return mName;
    }
}
