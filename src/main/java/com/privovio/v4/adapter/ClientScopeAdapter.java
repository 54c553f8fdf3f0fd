/*
 * Shows a client's scopes as PermissionView rows. update replaces the client, copies the scope
 * list and notifies the view. getView gives each row the same client together with the scope at
 * its position.
 */
package com.privovio.v4.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privovio.v4.data.model.ClientModel;
import com.privovio.v4.data.model.ClientScopeModel;
import com.privovio.v4.widget.tahoe.PermissionView;

import java.util.ArrayList;
import java.util.List;

/**
 * One PermissionView per scope a client holds, for the permissions list of a partner screen.
 */
public class ClientScopeAdapter extends BaseAdapter {

    private ClientModel client;
    private final List<ClientScopeModel> scopes = new ArrayList<ClientScopeModel>();

    public ClientScopeAdapter(ClientModel client, List<ClientScopeModel> scopes) {
        update(client, scopes);
    }

    public void update(ClientModel client, List<ClientScopeModel> scopes) {
        this.client = client;
        // The scopes are copied rather than kept, so later edits to the caller's list do not
        // change the rows until update is called again.
        this.scopes.clear();
        this.scopes.addAll(scopes);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return scopes.size();
    }

    @Override
    public ClientScopeModel getItem(int position) {
        return scopes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is already a PermissionView; otherwise a new view is
        // built.
        PermissionView view = convertView instanceof PermissionView
                ? (PermissionView) convertView : new PermissionView(parent.getContext());
        view.setClientScope(client, getItem(position));
        return view;
    }
}
