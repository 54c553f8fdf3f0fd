/*
 * Saves an object's @Save fields into a Bundle and restores them into a fresh object. The fields
 * covered are an int from the superclass, a string, a list and a nested Bundle. A second test
 * checks that a final @Save field is refused.
 */
package com.caltanix.annotations.savestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SaveAnnotationProcessorTest {

    static class Base {
        @Save int count;
    }

    static class Screen extends Base {
        @Save String title;
        @Save ArrayList<String> names;
        @Save Bundle extras;
        /**
         * Not annotated, so it must not travel through the Bundle.
         */
        String notSaved;
    }

    static class BadField {
        @Save final int fixed = 1;
    }

    @Test
    public void savesAndRestoresAnnotatedFieldsOfClassAndSuperclass() {
        Screen screen = new Screen();
        screen.count = 7;
        screen.title = "Living room";
        screen.names = new ArrayList<String>(Arrays.asList("a", "b"));
        screen.extras = new Bundle();
        screen.extras.putInt("k", 3);
        screen.notSaved = "x";

        Bundle bundle = new Bundle();
        SaveAnnotationProcessor.saveState(screen, bundle);
        // Keys are the declaring class's name, a colon and the field name, so the inherited count
        // is stored under Base's name, not Screen's.
        assertEquals(7, bundle.getInt(Base.class.getName() + ":count"));

        Screen restored = new Screen();
        SaveAnnotationProcessor.restoreState(restored, bundle);
        assertEquals(7, restored.count);
        assertEquals("Living room", restored.title);
        assertEquals(Arrays.asList("a", "b"), restored.names);
        assertEquals(3, restored.extras.getInt("k"));
        // The new object never got this field and restore leaves it alone, so it stays null.
        assertNull(restored.notSaved);
    }

    @Test(expected = SaveAnnotationProcessor.InvalidFieldException.class)
    public void rejectsFinalField() {
        // Refused as soon as saving reaches the final field.
        SaveAnnotationProcessor.saveState(new BadField(), new Bundle());
    }
}
