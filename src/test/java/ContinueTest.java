/*
 * Checks that CONTINUE restores the saved profile rather than whatever GameState holds in memory.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

// job 4: CONTINUE loads the last profile from its record and opens its map
public class ContinueTest {

    @Test
    public void continueLoadsTheLastProfile() {
        GameHarness.newGame("EGG", 1);
        // With the in-memory slot cleared, the CONTINUE row and the later load have to come from
        // the saved profile record.
        MenuScreen.continueSlot = -1;
        GameHarness.key(GameHarness.SOFT_LEFT);
        MenuScreen menu = GameHarness.waitForState(MenuScreen.class, 1);
        assertEquals("CONTINUE", ((String[]) GameHarness.field(menu, "menuLabels"))[0]);

        // The loaded profile is overwritten, so the asserts below pass only if slot 0 is read
        // back.
        GameState.reset(0);
        GameState.setLabel("OTHER");
        GameState.setClassType(0);
        GameHarness.key(GameHarness.FIRE);
        GameHarness.waitForState(MapScreen.class, 1);
        assertEquals("EGG", GameState.getLabel());
        assertEquals(1, GameState.getClassType());
        assertEquals(0, GameState.getSelected());
    }
}
