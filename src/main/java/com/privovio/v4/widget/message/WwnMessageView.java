/*
 * Shows a client upgrade message: it names the client, lists its scopes and offers buttons to
 * upgrade them. parseContent takes the client id, and refresh looks the client up in DataCache and
 * decides which of spinner, buttons and done text show. The allow button hands the upgrade to the
 * listener, which reports back through onUpgradeFinished.
 */
package com.privovio.v4.widget.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.caltanix.android.R;
import com.caltanix.android.widget.NestTextView;
import com.privovio.v4.adapter.ClientScopeAdapter;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.data.model.ClientModel;
import com.privovio.v4.data.model.ClientScopeModel;
import com.privovio.v4.data.model.access.ClientScopeAccess;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.AdapterLinearLayout;
import com.privovio.v4.widget.LinkTextView;
import com.privovio.v4.widget.wwn.WwnClientUpgradeButtons;

import java.util.ArrayList;
import java.util.List;

public class WwnMessageView extends MessageDetailView implements View.OnClickListener {

    private WwnMessageListener listener;

    private View doneText;
    private View loadingContainer;

    private NestTextView bodyTopText;
    private AdapterLinearLayout permissionList;
    private WwnClientUpgradeButtons upgradeButtons;

    /**
     * Reloaded from DataCache on every refresh; null while the client is not in the cache.
     */
    private ClientModel client;
    private String clientId;
    private boolean upgraded;
    /**
     * Stays false until setListener reads it from the listener or updateContentValid forces it
     * true. It drives both the loading spinner and whether the buttons are enabled.
     */
    private boolean upgradeAllowed = false;

    public WwnMessageView(Context context, Message message) {
        super(context, message);

        setTitleRes(R.string.message_wwn_client_upgrade_title);
        setSubjectRes(R.string.message_wwn_client_upgrade_subject);
        setTimestamp(message.getTimestamp());
        setIconRes(R.drawable.message_wwn_icon);

        LayoutInflater.from(context).inflate(R.layout.detail_client_upgrade_layout, this, true);
        bodyTopText = (NestTextView) findViewById(R.id.client_upgrade_body_top_text);
        permissionList = (AdapterLinearLayout) findViewById(R.id.permissionContainer);
        upgradeButtons = (WwnClientUpgradeButtons) findViewById(R.id.upgradeScopesButtons);
        // The buttons start disabled here; refresh enables them once an upgrade is allowed.
        upgradeButtons.setButtonsEnabled(false);
        upgradeButtons.setButtonClickListener(this);

        loadingContainer = findViewById(R.id.loadingContainer);

        final LinkTextView learnMore =
                LinkTextView.class.cast(findViewById(R.id.learn_more_text));
        learnMore.setLinkUrl("https://maker.example/-apps/works-with-maker-authorization/");

        refresh();
    }

    /**
     * The listener must be non-null, since isUpgradeAllowed is called on it straight away.
     */
    public void setListener(WwnMessageListener listener) {
        this.listener = listener;
        this.upgradeAllowed = listener.isUpgradeAllowed();
        refresh();
    }

    public void updateContentValid() {
        upgradeAllowed = true;
        refresh();
    }

    /**
     * The buttons are reset whatever the outcome; on failure or with no client nothing else
     * changes. On success the sessions are upgraded before refresh, which recomputes upgraded from
     * the cached client if one is found.
     */
    public void onUpgradeFinished(boolean isSuccess) {
        upgradeButtons.reset();

        if (!isSuccess || client == null) {
            return;
        }

        upgraded = true;
        client.upgradeSessions();
        refresh();
    }

    /**
     * With no client and no upgrade permission, the spinner shows. With a client, the buttons show
     * until it is upgraded and the done text shows after. For example, a client with upgraded
     * false and upgradeAllowed true gives enabled buttons and no spinner.
     */
    @Override
    public void refresh() {
        // look up the client for this message
        client = DataCache.getClientModel(clientId);

        // show the client name
        ViewUtils.setVisible(bodyTopText, client != null);
        if (client != null) {
            String bodyTop = TemplateFormatter.fromResource(getResources(),
                    R.string.message_wwn_client_upgrade_body_top)
                    .withResourceKey(R.string.p_message_wwn_client_upgrade_body_top_client_name,
                            client.getName())
                    .toString();
            bodyTopText.setText(bodyTop);

            // Overwrites any earlier value, so whenever a client is found the upgraded state
            // mirrors its cached availability.
            upgraded = !client.isUpgradeAvailable();
        }

        // show/hide loading
        ViewUtils.setVisible(loadingContainer, client == null && !upgradeAllowed);

        // show/hide buttons
        ViewUtils.setVisible((View) upgradeButtons, client != null && !upgraded);
        upgradeButtons.setButtonsEnabled(upgradeAllowed);

        // show/hide done text
        doneText = findViewById(R.id.client_upgrade_done_text);
        ViewUtils.setVisible(doneText, client != null && upgraded);

        // update the list of scopes
        updateScopeList();
    }

    /**
     * Keeps only scopes for which ClientScopeAccess.lookup finds an entry, so three scopes with
     * one lacking an entry show two rows. With no client, the list is left as it was.
     */
    private void updateScopeList() {
        if (client != null) {
            List<ClientScopeModel> scopes =
                    new ArrayList<ClientScopeModel>(client.getScopes().size());
            for (ClientScopeModel scope : client.getScopes()) {
                if (ClientScopeAccess.lookup(client, scope) != null) {
                    scopes.add(scope);
                }
            }

            // The adapter is created once and then reused through update.
            if (permissionList.getAdapter() == null) {
                permissionList.setAdapter(new ClientScopeAdapter(client, scopes));
            } else {
                ClientScopeAdapter adapter =
                        ClientScopeAdapter.class.cast(permissionList.getAdapter());
                adapter.update(client, scopes);
            }
        }
    }

    @Override
    public String getKey() {
        return null;
    }

    /**
     * The first content entry is the client id and must be a String. Empty content yields false
     * and leaves the id unchanged.
     */
    @Override
    protected boolean parseContent(ArrayList<Object> content) {
        if (content.size() > 0) {
            clientId = (String) content.get(0);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Only the allow button is handled, and only when both a listener and a client are
        // present; other ids fall through.
        switch (view.getId()) {

            case R.id.upgradeScopesAllowButton:
                if (listener != null && client != null) {
                    listener.onUpgradeRequested(client, this);
                }
                break;
        }
    }
}
