package com.solvevio.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Lists kept in the settings file, such as the recent search keywords: read back in the order
 * written by any other instance, and an unreadable value gives an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
    private static final String RECENT = "PREFERENCE_RECENT_SEARCH_KEYWORD";

    @Test
    public void recentKeywordsComeBackNewestFirstInAnotherInstance() {
        // A second instance reads the list back, so the list has to travel through the settings
        // file and not stay in the writing instance.
        new PreferenceStore().putList(RECENT, Arrays.asList("립스틱", "쿠션", "선크림"));

        assertEquals(Arrays.asList("립스틱", "쿠션", "선크림"), new PreferenceStore().getList(RECENT, String.class));
    }

    @Test
    public void missingOrUnreadableListIsEmpty() {
        PreferenceStore store = new PreferenceStore();
        assertTrue(store.getList(RECENT, String.class).isEmpty());
        // A plain string under the list key has to read as an empty list, not throw.
        store.setString(RECENT, "not a list");
        assertTrue(store.getList(RECENT, String.class).isEmpty());
    }
}
