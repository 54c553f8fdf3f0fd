/*
 * Interface for starting and stopping a screen's progress checklist from outside that screen.
 */
package com.privovio.v4.fragment.pairing;

public interface ChecklistControl {

    void startChecklist();

    void stopChecklist();
}
