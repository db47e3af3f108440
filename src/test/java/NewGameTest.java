import static org.junit.Assert.assertEquals;

import org.junit.Test;

// job 3: NEW GAME: a slot, a name on the letter reel, a hero; the profile is saved and the map opens
public class NewGameTest {

    @Test
    public void newGameCreatesANamedProfileAndOpensTheMap() {
        GameHarness.newGame("EGG", 2);

        assertEquals("EGG", GameState.getLabel());
        assertEquals(2, GameState.getClassType());
        assertEquals(0, GameState.getSelected());
        assertEquals(0, MenuScreen.continueSlot);
        assertEquals(2, MenuScreen.profileHero);

        // Changed in memory so the values read back show what slot 0 holds.
        GameState.setLabel("OTHER");
        GameState.setClassType(0);
        SaveManager.loadSlot(0);
        assertEquals("EGG", GameState.getLabel());
        assertEquals(2, GameState.getClassType());
        assertEquals(1, GameState.getLevel());
        // Cleared so loadProfile has to restore slot 0 from the profile record.
        MenuScreen.continueSlot = -1;
        SaveManager.loadProfile();
        assertEquals(0, MenuScreen.continueSlot);
        GameHarness.paint();
    }
}
