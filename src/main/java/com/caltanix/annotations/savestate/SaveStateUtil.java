package com.caltanix.annotations.savestate;

/**
 * Empty class with no fields or methods.
 */
class SaveStateUtil {
}
