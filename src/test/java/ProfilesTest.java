/*
 * Drives the profiles list with key presses after a new game. It checks the five slot names, then
 * creates a profile in empty slot 1 and loads slot 0 back. Finally it deletes slot 1 and checks
 * that its record store is gone and that the continue slot is 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

// job 5: PROFILES lists the slots by name, creates one in an empty slot, loads one, deletes one
public class ProfilesTest {

    /**
     * The left soft key opens the menu, and DOWN then FIRE picks its second item; the
     * OptionsLayout is returned once the harness sees it in state 1.
     */
    private static OptionsLayout openProfiles() {
        GameHarness.key(GameHarness.SOFT_LEFT);
        GameHarness.waitForState(MenuScreen.class, 1);
        GameHarness.key(GameHarness.DOWN);
        GameHarness.key(GameHarness.FIRE);
        return GameHarness.waitForState(OptionsLayout.class, 1);
    }

    @Test
    public void profilesCreateLoadAndDelete() {
        GameHarness.newGame("EGG", 0);
        OptionsLayout profiles = openProfiles();
        GameHarness.paint();
        // Only slot 0 holds the new game, so the other four names read EMPTY.
        assertEquals(Arrays.asList("EGG", "EMPTY", "EMPTY", "EMPTY", "EMPTY"),
                Arrays.asList((String[]) GameHarness.field(profiles, "slotNames")));

        // DOWN then FIRE picks empty slot 1 and starts creating a profile, which becomes both the
        // selected slot and the continue slot.
        GameHarness.key(GameHarness.DOWN);
        GameHarness.key(GameHarness.FIRE);
        GameHarness.newProfile("EF", 2);
        assertEquals(1, GameState.getSelected());
        assertEquals(1, MenuScreen.continueSlot);

        profiles = openProfiles();
        assertEquals("EF", ((String[]) GameHarness.field(profiles, "slotNames"))[1]);
        // With the cursor on slot 0, FIRE loads EGG and opens the map.
        GameHarness.key(GameHarness.FIRE);
        GameHarness.waitForState(MapScreen.class, 1);
        assertEquals("EGG", GameState.getLabel());
        assertEquals(0, GameState.getSelected());
        assertEquals(0, MenuScreen.continueSlot);

        profiles = openProfiles();
        GameHarness.key(GameHarness.DOWN);
        // SOFT_RIGHT deletes the highlighted slot 1, whose record store is named PLAYER_SLOT_2.
        GameHarness.key(GameHarness.SOFT_RIGHT);
        assertEquals("EMPTY", ((String[]) GameHarness.field(profiles, "slotNames"))[1]);
        assertFalse(Arrays.asList(RecordStore.listRecordStores()).contains("PLAYER_SLOT_2"));
        assertEquals(0, MenuScreen.continueSlot);
    }
}
