/*
 * Horizontal row that inflates a permission layout and shows one client scope. setClientScope
 * stores the client and the scope, looks up a ClientScopeAccess for the pair and refreshes the
 * icon, title and description views. When no access is found, the icon is hidden and the title is
 * blank, but the description still shows the scope's justification.
 */
package com.privovio.v4.widget.tahoe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.data.model.ClientModel;
import com.privovio.v4.data.model.ClientScopeModel;
import com.privovio.v4.data.model.access.ClientScopeAccess;
import com.privovio.v4.utils.ViewUtils;

public class PermissionView extends LinearLayout {

    private ClientModel client;
    private ClientScopeModel scope;
    private ClientScopeAccess access;

    public PermissionView(Context context) {
        super(context);
        init();
    }

    public void setClientScope(ClientModel client, ClientScopeModel scope) {
        this.client = client;
        this.scope = scope;
        this.access = ClientScopeAccess.lookup(client, scope);
        updateViews();
    }

    private void init() {
        // The row fills its parent's width and wraps its content height; passing true to inflate
        // attaches the inflated layout as children of this view.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.permission_layout, this, true);
    }

    private void updateViews() {
        // The views are found again on each refresh, so updateViews relies on init having inflated
        // the layout already. The scope must be non-null, because its justification is read
        // whether or not an access was found.
        ImageView icon = ImageView.class.cast(findViewById(R.id.scopeIcon));
        ViewUtils.setVisibleOrInvisible(icon, access != null);

        String title = "";
        if (access != null) {
            icon.setImageResource(access.getIconRes());
            title = access.getTitle(getResources(), client);
        }

        TextView.class.cast(findViewById(R.id.title)).setText(title);
        TextView.class.cast(findViewById(R.id.desc)).setText(scope.getJustification());
    }
}
