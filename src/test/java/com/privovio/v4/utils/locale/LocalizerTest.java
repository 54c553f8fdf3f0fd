/*
 * Checks the country, locale and demo data that Localizer loads from the app's assets, and what
 * happens with codes it does not know: Localizer.getCountry falls back, while Country.fromCode and
 * getLocale throw.
 */
package com.privovio.v4.utils.locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caltanix.android.framework.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalizerTest {

    @Test
    public void mainLoadsCountriesLocalesAndDemoDataFromAssets() throws Exception {
        final Localizer localizer = Localizer.getInstance();

        // Lookup with lower-case "ca" still yields the upper-case code CA.
        final Country canada = localizer.getCountry("ca");
        assertEquals("CA", canada.getCode());
        assertEquals("Canada", Main.instance.getString(canada.getTextResourceId()));
        assertEquals("North America", Main.instance.getString(canada.getContinentResourceId()));
        assertEquals("911", canada.getEmergencyContactNumber());
        assertArrayEquals(new String[]{"A9A 9A9"}, canada.getPostalFormats());
        // A full postal code matches the format, while a partial one does not.
        assertTrue(canada.matchesPostalCode("K1A 0B1"));
        assertFalse(canada.matchesPostalCode("K1A"));
        assertEquals(12, localizer.getSupportedCountries().size());

        // The mixed-case "EN_us" resolves to the locale coded en_US.
        final NestLocale english = localizer.getLocale("EN_us");
        assertEquals("en_US", english.getCode());
        assertEquals("English", english.getDisplayName());

        assertEquals("demo_celsius_metric.nest-snap", localizer.getCountryDemoData("us"));
        // FR has no demo data, so the lookup returns null rather than throwing.
        assertNull(localizer.getCountryDemoData("FR"));
    }

    @Test
    public void unknownCodesFallBackOrThrow() {
        final Localizer localizer = Localizer.getInstance();
        // Localizer.getCountry falls back to US for an unknown code, whereas Country.fromCode
        // throws for the same code.
        assertEquals("US", localizer.getCountry("ZZ").getCode());
        try {
            Country.fromCode("ZZ");
            fail("an unknown country resolved");
        } catch (Localizer.NoSuchCountryException expected) {
        }
        try {
            localizer.getLocale("xx_XX");
            fail("an unknown locale resolved");
        } catch (Localizer.NoSuchLocaleException expected) {
        }
    }
}
