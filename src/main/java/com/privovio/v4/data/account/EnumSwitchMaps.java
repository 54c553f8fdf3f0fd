/*
 * Holds two lookup tables that map enum ordinals to small case numbers, one for ApiCategory and
 * one for DeviceType, filled once during class initialization. Each table is sized to its enum's
 * constant count, so every ordinal is a valid index. Any slot not assigned keeps Java's default of
 * 0. The tables are package-private, and the shown code writes them only in the static block.
 */
package com.privovio.v4.data.account;

import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.data.cloud.state.DeviceType;

class EnumSwitchMaps {

    /**
     * Indexed by ApiCategory.ordinal() and sized to the constant count. Values 1 to 19 are case
     * numbers.
     */
    static final int[] $SwitchMap$com$obsidian$v4$data$cz$parser$ObjectType =
            new int[ApiCategory.values().length];
    /**
     * Indexed by DeviceType.ordinal(). DIAMOND maps to 1 and TOPAZ to 2. The array is allocated
     * in the static block.
     */
    static final int[] $SwitchMap$com$obsidian$v4$data$cz$state$ProductType;

    static {
        // Each assignment has its own try. A constant absent from the enum at run time throws
        // NoSuchFieldError only for that entry. Its slot stays 0, and the other entries and class
        // initialization still complete.
        try {
            // For example, if USER has ordinal 0, slot 0 becomes 1. Any ordinal not listed here
            // reads as 0.
            $SwitchMap$com$obsidian$v4$data$cz$parser$ObjectType[ApiCategory.USER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$cz$parser$ObjectType[ApiCategory.TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$cz$parser$ObjectType[ApiCategory.WIDGET_TRACK.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$cz$parser$ObjectType[ApiCategory.DEVICE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$cz$parser$ObjectType[ApiCategory.SHARED.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$cz$parser$ObjectType[ApiCategory.WHERE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$cz$parser$ObjectType[ApiCategory.TOPAZ.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$cz$parser$ObjectType[ApiCategory.TUNEUPS.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$cz$parser$ObjectType[ApiCategory.UTILITY.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$cz$parser$ObjectType[ApiCategory.SCHEDULE.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$cz$parser$ObjectType[ApiCategory.STRUCTURE.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$cz$parser$ObjectType[ApiCategory.STRUCTURE_METADATA.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$cz$parser$ObjectType[ApiCategory.STRUCTURE_HISTORY.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$cz$parser$ObjectType[ApiCategory.ENERGY_LATEST.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$cz$parser$ObjectType[ApiCategory.USER_SETTINGS.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$cz$parser$ObjectType[ApiCategory.MESSAGE_CENTER.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$cz$parser$ObjectType[ApiCategory.DEMAND_RESPONSE.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$cz$parser$ObjectType[ApiCategory.TOPAZ_RESOURCE.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$cz$parser$ObjectType[ApiCategory.DELAYED_TOPAZ.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }
        // This table is allocated inside the static block, so the allocation must come before the
        // two assignments below. The ApiCategory table is already allocated, because its
        // initializer appears earlier in the class and runs first.
        $SwitchMap$com$obsidian$v4$data$cz$state$ProductType = new int[DeviceType.values().length];
        try {
            $SwitchMap$com$obsidian$v4$data$cz$state$ProductType[DeviceType.DIAMOND.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$cz$state$ProductType[DeviceType.TOPAZ.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
