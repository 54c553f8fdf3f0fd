/*
 * Flattens clients into one row per session and keeps a parallel owners list, where index i holds
 * the client of the session at position i. setClients rebuilds both lists together and passes the
 * sessions to setItems, which notifies the view. bindView looks up the owner by position to fill
 * the two text lines of the platform's two-line list layout.
 */
package com.privovio.v4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privovio.v4.data.model.ClientModel;
import com.privovio.v4.data.model.ClientSessionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Partner list rows: one row per session of each connected client, showing the client's name and
 * its company. getClient gives the client that owns the session at a position.
 */
public class ClientSessionAdapter extends BaseListAdapter<ClientSessionModel> {

    /**
     * Must match items in length and order; only setClients writes it.
     */
    private final List<ClientModel> owners = new ArrayList<ClientModel>();

    public ClientSessionAdapter(Context context, ClientModel[] clients) {
        super(context);
        setClients(clients);
    }

    /**
     * A null array clears the list.
     */
    public void setClients(ClientModel[] clients) {
        final List<ClientSessionModel> sessions = new ArrayList<ClientSessionModel>();
        owners.clear();
        if (clients != null) {
            for (ClientModel client : clients) {
                // A client with no session list adds no rows. A client with 3 sessions adds 3 rows
                // and 3 copies of itself to owners.
                if (client.getSessions() == null) {
                    continue;
                }
                for (ClientSessionModel session : client.getSessions()) {
                    sessions.add(session);
                    owners.add(client);
                }
            }
        }
        // owners is already filled when setItems notifies the view, so rows drawn right afterwards
        // read the matching clients.
        setItems(sessions);
    }

    public ClientModel getClient(int position) {
        return owners.get(position);
    }

    @Override
    protected View newView(int position, ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    protected void bindView(int position, View view, ClientSessionModel item) {
        // The row shows only the owning client's details; the session item passed in is not read.
        final ClientModel client = getClient(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(client.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(client.getCompanyName());
    }
}
