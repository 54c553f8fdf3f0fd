/*
 * Attaches a structure, looked up by the setting's id, to a named setting. loadStructure must run
 * before isBusiness, which dereferences the structure field.
 */
package com.privovio.v4.utils.setting;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.state.StructureType;

public abstract class StructureSetting extends NamedSetting {
    protected Structure structure;

    public StructureSetting(String structureId) {
        super(structureId);
    }

    public boolean isBusiness() {
        return this.structure.getSubtype() == StructureType.BUSINESS;
    }

    public void loadStructure() {
        // The name given to the constructor is the structure id used for this lookup.
        this.structure = DataCache.getStructure(getName());
    }
}
