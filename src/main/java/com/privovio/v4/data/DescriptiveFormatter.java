/*
 * Extends the display contract with a label string alongside the display name.
 */
package com.privovio.v4.data;

public interface DescriptiveFormatter extends DisplayFormatter
{
    String getLabel();
}
