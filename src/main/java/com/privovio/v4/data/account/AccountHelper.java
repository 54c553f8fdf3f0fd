/*
 * Classifies a cloud reply by the "cmd" string in its JSON body, and reloads the signed-in account
 * from the server. refreshAccount reads the saved tier and token from AccountPrefs and issues a
 * tier GET. It then parses the reply body into a UserAccount and, when parsing succeeds, hands the
 * account to Main.instance.
 */
package com.privovio.v4.data.account;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;

import org.json.JSONObject;

public final class AccountHelper {

    /**
     * True only when the body is non-null JSON whose "cmd" is exactly "REINIT_STATE". A missing
     * "cmd" gives false, because optString returns an empty string for it.
     */
    public static boolean isReinitState(CZResponse response) {
        boolean ret = false;
        JSONObject json = response.getBodyJson();
        if (json != null) {
            if ("REINIT_STATE".equals(json.optString("cmd"))) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Same test as isReinitState, but for the value "ERROR".
     */
    public static boolean isError(CZResponse response) {
        boolean ret = false;
        JSONObject json = response.getBodyJson();
        if (json != null) {
            if ("ERROR".equals(json.optString("cmd"))) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * When the body lacks any field that parse requires, parse returns null. The account held by
     * Main.instance is then left as it was, and the method returns false.
     */
    public static boolean refreshAccount() {
        ApiRequest request = ApiRequest.forTierGet(
                AccountPrefs.getTier(), AccountPrefs.getToken(), null);
        CZResponse response = request.getResponse();
        UserAccount account = UserAccount.parse(AccountPrefs.getTier(),
                response.getBodyJson());
        if (account != null) {
            Main.instance.setUserAccount(account);
        }

        return account != null;
    }
}
