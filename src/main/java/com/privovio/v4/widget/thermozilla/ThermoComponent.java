/*
 * Base for named dial parts: keeps a changeable name and the Thermozilla dial given at
 * construction, and leaves the DialElement methods to subclasses.
 */
package com.privovio.v4.widget.thermozilla;

public abstract class ThermoComponent implements DialElement {

    private Thermozilla dial;
    private String name;

    public ThermoComponent(String name, Thermozilla dial) {
        this.name = name;
        this.dial = dial;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName(){
        return this.name;
    }

    public Thermozilla getDial() {
        return dial;
    }
}
