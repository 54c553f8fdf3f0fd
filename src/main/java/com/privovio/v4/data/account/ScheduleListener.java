/*
 * Callback interface whose single method receives changed StructureMetadata.
 */
package com.privovio.v4.data.account;

import com.privovio.v4.data.automation.StructureMetadata;

public interface ScheduleListener {
    void onStructureMetadataChanged(StructureMetadata metadata);
}
