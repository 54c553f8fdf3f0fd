/*
 * Common base that keeps a thermostat's serial number, the resources and the service, and gives
 * subclasses resource lookups, the device's data and the service for sending updates.
 */
package com.privovio.v4.widget.slider;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.cloud.service.NestService;

public abstract class ThermostatSliderBase implements SliderConfig {

    private String serialNumber;
    private Resources resources;
    private NestService service;

    public ThermostatSliderBase(Resources resources, String serialNumber) {
        this.serialNumber = serialNumber;
        this.resources = resources;
        // Read from Main.instance at construction, so that instance must exist before any slider
        // is built.
        this.service = Main.instance.getNestService();
    }

    protected String getString(int resId) {
        return resources.getString(resId);
    }

    protected int getColor(int resId) {
        return resources.getColor(resId);
    }

    protected Drawable getDrawable(int resId) {
        return resources.getDrawable(resId);
    }


    protected DeviceData getThermostat() {
        // Parsed on every call rather than cached; a null result is replaced by
        // DeviceData.newUnknown for the same serial number.
        DeviceData device = DeviceData.parse(serialNumber);

        return device == null ? DeviceData.newUnknown(serialNumber) : device;
    }

    protected NestService getService() {
        return this.service;
    }

    protected String getSerialNumber() {
        return serialNumber;
    }

}
