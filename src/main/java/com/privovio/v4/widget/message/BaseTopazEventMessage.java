/*
 * Parses the common argument list of device event messages into key, label, detail, primary and
 * secondary AlertLevel, sequence number and priority. Each argument position comes from an
 * overridable getter, so a subclass with a different layout only changes the index methods.
 */
package com.privovio.v4.widget.message;

import android.content.Context;

import com.privovio.v4.data.automation.Message;

import java.util.ArrayList;

public abstract class BaseTopazEventMessage extends TopazMessageView {

    private int sequenceNumber = 0;
    private int priority = 0;
    private AlertLevel primaryState;
    private AlertLevel secondaryState;

    /**
     * Static, so parseContent always calls this version: 10 arguments are required even if a
     * subclass declares its own.
     */
    public static int getMinParamCount() {
        return 10;
    }

    protected int getDeviceIdIndex() {
        return 0;
    }

    protected int getNameIndex() {
        return 2;
    }

    protected int getSubjectIndex() {
        return 4;
    }

    /**
     * Positions 1, 3 and 7 are not read by this class.
     */
    protected int getStateIndex() {
        return 5;
    }

    protected int getEventIdIndex() {
        return 6;
    }

    protected int getSecondaryStateIndex() {
        return 8;
    }

    protected int getPriorityIndex() {
        return 9;
    }

    public BaseTopazEventMessage(Context context, Message data) {
        super(context, data);
    }

    @Override
    protected boolean parseContent(ArrayList<Object> params) {
        // A short list fails before any cast, so a list of 9 entries leaves every field unchanged.
        if (getMinParamCount() > params.size()) {
            return false;
        }

        setKey((String) params.get(getDeviceIdIndex()));
        setLabel((String) params.get(getNameIndex()));
        setDetail((String) params.get(getSubjectIndex()));
        // State codes must be Integer arguments and are mapped through AlertLevel.fromCode.
        primaryState = AlertLevel.fromCode((Integer) params.get(getStateIndex()));
        // Unboxing throws NullPointerException if this argument is null.
        sequenceNumber = (Integer) params.get(getEventIdIndex());
        priority = (Integer) params.get(getPriorityIndex());

        secondaryState = AlertLevel.fromCode((Integer) params.get(getSecondaryStateIndex()));
        return true;
    }
}
