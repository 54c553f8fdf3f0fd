/*
 * A named location whose random UUID is assigned by create; getUuid and getWhereId return the same
 * id.
 */
package com.privovio.v4.data.automation;

import java.util.UUID;

public class Where {
    private UUID    whereId;
    private String  name;

    public UUID getWhereId() {
        return whereId;
    }

    public UUID getUuid() {
        return whereId;
    }

    public void setWhereId(UUID whereId) {
        this.whereId = whereId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Create a new instance of a Where
     *
     * @param name ~ The name of the where
     */
    public static Where create(String name) {
        Where w = new Where();
        w.setName(name);
        w.setWhereId(UUID.randomUUID());
        return w;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on the id, so two wheres with different names but one id are
        // equal; the compared object's id must not be null.
        return o instanceof Where && ((Where) o).getWhereId().equals(getWhereId());
    }
}
