package com.caltanix.android.framework;

/**
 * Empty. The font classes carry Resource$ names but are separate top-level classes.
 */
public final class Resource {
}
