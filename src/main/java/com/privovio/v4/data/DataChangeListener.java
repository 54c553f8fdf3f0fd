package com.privovio.v4.data;

/**
 * Informs recipient whenever app data has changed.
 */
public interface DataChangeListener
{
    /**
     * Takes no arguments, so recipients must reload whatever they need.
     */
    void onDataChanged();
}
