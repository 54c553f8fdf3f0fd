package com.privovio.v4.widget;

/**
 * Listens to events where the layout opens or closes
 */
public interface ExpandCollapseListener {
    /**
     * Called when the layout opens.
     */
    public void onOpen();

    /**
     * Called when the layout closes.
     */
    public void onClose();
}
