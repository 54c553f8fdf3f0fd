/*
 * Translates a scope id from the cloud client model into a known kind of access, and supplies the
 * icon and title for its permission row. lookup resolves the scope first, and getIconRes and
 * getTitle then render it, with the title built around the client's name.
 */
package com.privovio.v4.data.model.access;

import android.content.res.Resources;

import com.caltanix.android.R;
import com.privovio.v4.data.model.ClientModel;
import com.privovio.v4.data.model.ClientScopeModel;

/**
 * The permission scopes that an outside client can hold, by the scope ids the cloud service
 * gives, each with the icon and title of its row in the permission lists.
 */
public enum ClientScopeAccess {
    THERMOSTAT_READ("thermostat_read", R.drawable.permission_thermostat_icon, R.string.client_scope_thermostat_read),
    THERMOSTAT_WRITE("thermostat_write", R.drawable.permission_thermostat_icon, R.string.client_scope_thermostat_write),
    STRUCTURE_READ("structure_read", R.drawable.permission_home_icon, R.string.client_scope_structure_read),
    STRUCTURE_WRITE("structure_write", R.drawable.permission_home_icon, R.string.client_scope_structure_write),
    /**
     * The read and write scopes of the same device share one icon and differ only in their title.
     */
    TOPAZ_READ("topaz_read", R.drawable.permission_protect_icon, R.string.client_scope_topaz_read);

    private final String id;
    private final int iconRes;
    private final int titleRes;

    ClientScopeAccess(final String id, final int iconRes, final int titleRes) {
        this.id = id;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    /**
     * The access that the client's scope grants, or null for a scope this app does not know.
     */
    public static ClientScopeAccess lookup(final ClientModel client, final ClientScopeModel scope) {
        // A null scope yields a null id, which matches no constant, so lookup returns null instead
        // of throwing.
        final String scopeId = scope == null ? null : scope.getId();
        for (final ClientScopeAccess access : values()) {
            // Ids are compared exactly and case matters, so "Thermostat_read" matches nothing and
            // gives null.
            if (access.id.equals(scopeId)) {
                return access;
            }
        }
        return null;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * The row's title, naming the client: "Porch Lights can see your thermostat".
     */
    public String getTitle(final Resources resources, final ClientModel client) {
        // The client's name is the format argument of the title string; a null client throws here.
        return resources.getString(titleRes, client.getName());
    }
}
