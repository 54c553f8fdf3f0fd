/*
 * Base for settings keyed by an id string, which subclasses read back through getName.
 */
package com.privovio.v4.utils.setting;

public abstract class NamedSetting {
    private String name;

    public NamedSetting(String name) {
        this.name = name;
    }

    protected String getName() {
        return this.name;
    }
}
