/*
 * Tests UserAccount parsing of a sign-in session JSON. One test checks that the weave token's
 * expiry is judged against SyncedClock. The other checks that a custom tier saved in AccountPrefs
 * is read back as the current tier and survives a toJson/fromJson round trip of the account.
 */
package com.privovio.v4.data.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltanix.android.testing.StandInCloud;
import com.privovio.v4.utils.SyncedClock;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

    /**
     * A complete session object with its URLs and weave block; only the weave token's expiration,
     * in seconds, varies between callers.
     */
    private static JSONObject session(long weaveExpirationSecs) throws Exception {
        return new JSONObject("{\"email\": \"a@b.example\", \"access_token\": \"t1\", \"userid\": \"7\","
                + " \"urls\": {\"transport_url\": \"https://h\", \"rubyapi_url\": \"https://h/\","
                + " \"weather_url\": \"https://h/weather/\", \"support_url\": \"https://h/support/\"},"
                + " \"weave\": {\"service_config\": \"c\", \"pairing_token\": \"p\", \"access_token\": \"w\","
                + " \"access_token_expiration_secs\": " + weaveExpirationSecs + "}}");
    }

    @Test
    public void weaveTokenIsExpiredOnlyPastItsExpiration() throws Exception {
        long now = SyncedClock.getCurrentTimeSeconds();

        // Sixty seconds in the past counts as expired, and an hour ahead does not; both values are
        // relative to the same clock reading.
        assertTrue(UserAccount.parse(Tiers.PRODUCTION, session(now - 60)).isExpired());
        assertFalse(UserAccount.parse(Tiers.PRODUCTION, session(now + 3600)).isExpired());
    }

    @Test
    public void savedCustomTierIsTheTierAlsoAfterTheAccountSnapshot() throws Exception {
        Tier custom = StandInCloud.saveCustomTier();

        Tier tier = AccountPrefs.getTier();
        // The expiration of 0 is irrelevant here: the account is parsed under the saved tier,
        // serialized and rebuilt, so its tier must survive toJson and fromJson.
        UserAccount restored = UserAccount.fromJson(UserAccount.parse(tier, session(0)).toJson());

        assertEquals(custom.getBaseUrl(), tier.getBaseUrl());
        // The tier read from prefs keeps the trust-all flag of the saved custom tier, not only its
        // base URL.
        assertTrue(tier.isTrustAllCerts());
        assertEquals(custom.getBaseUrl(), restored.getTier().getBaseUrl());
    }
}
