/*
 * Lists the outcomes a device's manual test can be classified into.
 */
package com.privovio.v4.widget.protectazilla;

public enum TestState {
    NEVER_TESTED(),
    TEST_CANCELLED(),
    PENDING_START(),
    IN_PROGRESS(),
    SUCCESS(),
    FAILURE()
}
