package com.privovio.v4.drawer.menudrawer;

class PositionSwitchMap {
    /**
     * Indexed by Position ordinal and holds 1 to 4 for LEFT, TOP, RIGHT, BOTTOM. Any entry left
     * unset stays 0.
     */
    static final int[] $SwitchMap$com$obsidian$v4$drawer$menudrawer$Position = new int[Position.values().length];

    static {
        // Each assignment has its own try block, so a constant that is missing when the class runs
        // only leaves its own slot at 0 and does not stop the other slots from being filled.
        try {
            $SwitchMap$com$obsidian$v4$drawer$menudrawer$Position[Position.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$obsidian$v4$drawer$menudrawer$Position[Position.TOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$obsidian$v4$drawer$menudrawer$Position[Position.RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$obsidian$v4$drawer$menudrawer$Position[Position.BOTTOM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
