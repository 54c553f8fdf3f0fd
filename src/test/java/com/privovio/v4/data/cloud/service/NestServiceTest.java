/*
 * Exercises NestService jobs from Main against the CloudServer returned by StandInCloud.server():
 * loading the account, subscription updates, puts enqueued through Main.enqueueRequest, session
 * renewal and certificate checks. Each test changes state on the server or in the app, then polls
 * with StandInCloud.waitUntil until the server's bucket revision or the cache's version shows the
 * result. Polling is needed because loading, puts and the subscription run outside the test
 * thread. The listeners append what DataCache tells them to the told list, and the tests compare
 * those objects with the cache's own by equality. After each test the subscription is stopped so
 * its work does not carry into the next test.
 */
package com.privovio.v4.data.cloud.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.caltanix.android.framework.Main;
import com.caltanix.android.testing.StandInCloud;
import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.AlertListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.Tier;
import com.privovio.v4.data.account.TierBuilder;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.data.automation.SharedEntry;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.state.ClientPlatform;
import com.privovio.v4.utils.SslDefaults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;

/**
 * The data layer's jobs against the cloud stand-in, from Main: loading the account, live updates,
 * a change made in the app, and an expired session.
 */
@RunWith(RobolectricTestRunner.class)
public class NestServiceTest {
    private static final String HOME = "5a1e0b2c-7d44-4c1a-9f3e-1b2c3d4e5f60";
    private static final String THERMOSTAT = "09AA01AC21000001";
    /**
     * The thermostat's shared bucket; most tests follow its revision on the server and its version
     * in the cache.
     */
    private static final String SHARED_KEY = "shared." + THERMOSTAT;

    private final CloudServer cloud = StandInCloud.server();
    private final List<Object> told = new ArrayList<Object>();
    private final AccountListener structureListener = new AccountListener() {
        @Override
        public void onStructureChanged(Structure structure) {
            told.add(structure);
        }
    };
    private final AlertListener sharedListener = new AlertListener() {
        @Override
        public void onSharedChanged(SharedEntry shared) {
            told.add(shared);
        }
    };

    @After
    public void stopSubscription() {
        // Some tests never create a NestService, so there may be nothing to stop.
        if (Main.instance.getNestService() != null) {
            Main.instance.getNestService().stopSubscription();
        }
    }

    /**
     * Returns the signed-in account so tests can later tell by identity whether it was replaced.
     */
    private UserAccount signInAndLoad() {
        UserAccount account = StandInCloud.signIn();
        StandInCloud.loadAccount(account);
        return account;
    }

    @Test
    public void signInThenLoadFillsTheCacheAndTellsListeners() {
        // Registered before Main starts, so the callbacks from the initial load reach told.
        DataCache.addStructureListener(structureListener);

        StandInCloud.startMain();

        assertEquals(StandInCloud.EMAIL, Main.instance.getUserAccount().getEmail());
        assertTrue(DataCache.areAllUsersValid());
        // After the load, each cached model's version equals the revision of its bucket on the
        // server.
        assertEquals(cloud.getBucketRevision("structure." + HOME), DataCache.getStructure(HOME).getVersion());
        assertEquals(cloud.getBucketRevision(SHARED_KEY), DataCache.getSharedModel(THERMOSTAT).getVersion());
        assertTrue(told.contains(DataCache.getStructure(HOME)));
    }

    @Test
    public void serverChangeReachesTheCacheThroughTheSubscription() {
        signInAndLoad();
        // Added after the load, so told only gets what the subscription delivers.
        DataCache.addSharedListener(sharedListener);
        Main.instance.getNestService().startSubscription();

        // updateBucket returns the new revision; the cache can only reach it once the subscription
        // has delivered the change.
        final long revision = cloud.updateBucket(SHARED_KEY, "{\"name\": \"Den\"}");

        StandInCloud.waitUntil("the server's change in the cache", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return DataCache.getSharedModel(THERMOSTAT).getVersion() == revision;
            }
        });
        assertEquals("Den", DataCache.getSharedModel(THERMOSTAT).getLabel());
        assertTrue(told.contains(DataCache.getSharedModel(THERMOSTAT)));
    }

    @Test
    public void targetTemperatureSetInTheAppIsPutAndItsRevisionComesBack() throws Exception {
        signInAndLoad();
        final long before = cloud.getBucketRevision(SHARED_KEY);
        // Half a degree above the stored target, so the put is a real change.
        float target = (float) new JSONObject(cloud.getBucketValue(SHARED_KEY)).getDouble("target_temperature") + 0.5f;

        Main.instance.enqueueRequest(new ThermostatUpdateBuilder().setTargetTemperature(THERMOSTAT, target).getPendingUpdates());

        StandInCloud.waitUntil("the put's revision in the cache", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                long revision = cloud.getBucketRevision(SHARED_KEY);
                // A revision above before shows the put reached the server; a cache version equal
                // to it shows that revision came back into the cache.
                return revision > before && DataCache.getSharedModel(THERMOSTAT).getVersion() == revision;
            }
        });
        JSONObject shared = new JSONObject(cloud.getBucketValue(SHARED_KEY));
        assertEquals(target, shared.getDouble("target_temperature"), 0.001);
        // The put also marks the change as pending and sets touched_by to the Android platform
        // value.
        assertTrue(shared.getBoolean("target_change_pending"));
        assertEquals(ClientPlatform.ANDROID.getValue(), shared.getInt("touched_by"));
    }

    @Test
    public void forbiddenKeysInASubscribeReplyAreAnAccessError() {
        byte[] body = "{\"forbidden\": [\"device.09AA01AC21000001\"]}".getBytes();

        // A 403 reply listing forbidden keys is classed as an access error.
        assertTrue(SubscriptionThread.isAccessError(new CZResponse(body, 403)));
    }

    @Test
    public void expiredSessionIsRenewedBeforeThePutIsSentAgain() throws Exception {
        final UserAccount account = signInAndLoad();
        final long before = cloud.getBucketRevision(SHARED_KEY);
        // Sessions are expired before the put, so its first attempt meets an expired session and
        // has to be renewed.
        cloud.expireSessions();

        Main.instance.enqueueRequest(new ThermostatUpdateBuilder().setRoomName(THERMOSTAT, "Hall").getPendingUpdates());

        StandInCloud.waitUntil("the put after renewing the session", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return cloud.getBucketRevision(SHARED_KEY) > before;
            }
        });
        assertEquals("Hall", new JSONObject(cloud.getBucketValue(SHARED_KEY)).getString("name"));
        // Renewal replaces the UserAccount object, and the new account's access token equals the
        // old one.
        assertNotSame(account, Main.instance.getUserAccount());
        assertEquals(account.getAccessToken(), Main.instance.getUserAccount().getAccessToken());
    }

    @Test
    public void expiredSessionIsRenewedAndTheSubscriptionGoesOn() {
        final UserAccount account = signInAndLoad();
        // The subscription is started before expiry, so it is the subscription that meets the
        // expired session.
        Main.instance.getNestService().startSubscription();
        cloud.expireSessions();

        StandInCloud.waitUntil("the renewed account", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // A different account object means the renewal has completed.
                return Main.instance.getUserAccount() != account;
            }
        });
        // A server change made after renewal must still reach the cache through the subscription.
        final long revision = cloud.updateBucket(SHARED_KEY, "{\"name\": \"Study\"}");
        StandInCloud.waitUntil("the change after renewing", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return DataCache.getSharedModel(THERMOSTAT).getVersion() == revision;
            }
        });
        assertEquals("Study", DataCache.getSharedModel(THERMOSTAT).getLabel());
    }

    @Test
    public void tierWithoutTrustAllRefusesTheStandInCertificate() {
        StandInCloud.provideNestService();
        // A tier on localhost at the cloud's port whose builder never turns on trust-all.
        Tier strict = new TierBuilder().setName("Strict").setHostname("localhost").setPort(cloud.getPort()).build();
        // Applies that tier to the SSL defaults used by the request below.
        SslDefaults.applyTier(strict);
        StandInCloud.Reply reply = new StandInCloud.Reply();

        Main.instance.enqueueRequest(ApiRequest.forLogin(strict, StandInCloud.EMAIL, StandInCloud.PASSWORD, reply));

        // A status of -1 means no HTTP status was received, because the connection fails on the
        // certificate.
        assertEquals(-1, reply.await().getStatusCode());
    }
}
