/*
 * Names resource types, each carrying the string passed as the defType argument of
 * Resources.getIdentifier.
 */
package com.privovio.v4.utils;

public enum ResourceType {
    ANIMATION("anim"),
    ATTRIBUTE("attr"),
    BOOLEAN("bool"),
    COLOR("color"),
    DIMENSION("dimen"),
    DRAWABLE("drawable"),
    IDENTIFIER("id"),
    INTEGER("integer"),
    LAYOUT("layout"),
    MENU("menu"),
    RAW("raw"),
    STRING("string"),
    XML("xml");

    public final String typeName;

    ResourceType(String typeName) {
        this.typeName = typeName;
    }
}
