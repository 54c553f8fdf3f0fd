/*
 * The fixed set of server tiers, each built with port 443 and trust-all off, plus lookup of a tier
 * by name or hostname. The lookup falls back to PRODUCTION, so it never returns null.
 */
package com.privovio.v4.data.account;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Tiers {
    /**
     * build() runs during class initialization. An empty name or hostname in any of these fields
     * would throw there and stop the class from loading.
     */
    public static final Tier PRODUCTION =
            new TierBuilder().setName("Production").setHostname("home.vendor.example").build();
    public static final Tier FT =
            new TierBuilder().setName("FT").setHostname("home.ft.vendor.example").build();
    public static final Tier QA =
            new TierBuilder().setName("QA").setHostname("home.qa.vendor-dev.example").build();
    public static final Tier INTEGRATION =
            new TierBuilder().setName("Integration").setHostname("home.integration.vendor-dev.example").build();
    public static final Tier TRIAL =
            new TierBuilder().setName("Trial").setHostname("home.trial.vendor.example").build();
    public static final Tier TEST_A =
            new TierBuilder().setName("TestA").setHostname("home.testa.vendor-dev.example").build();
    public static final Tier TEST_C =
            new TierBuilder().setName("TestC").setHostname("home.testc.vendor-dev.example").build();
    public static final Tier QUAPPS =
            new TierBuilder().setName("Quapps").setHostname("home.quapps.vendor-dev.example").build();

    /**
     * Read-only list. findTier scans it in this order and returns the first match, so PRODUCTION
     * comes first whenever two entries match.
     */
    private static final List<Tier> allTiers = Collections.unmodifiableList(Arrays.asList(
            PRODUCTION,
            FT,
            QA,
            INTEGRATION,
            TRIAL,
            TEST_A,
            TEST_C,
            QUAPPS));

    /**
     * Each tier is compared by both its name and its hostname, so "QA" and the QA hostname return
     * the same tier. Null or an unknown string returns PRODUCTION.
     */
    public static Tier findTier(String name) {
        for (Tier tier : getAllTiers()) {
            boolean isSameName = tier.getName().equals(name);
            boolean isSameHostname = tier.getHostname().equals(name);
            if (isSameName || isSameHostname) {
                return tier;
            }
        }
        return Tiers.PRODUCTION;
    }

    public static List<Tier> getAllTiers() {
        return allTiers;
    }
}
