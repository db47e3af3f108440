/*
 * Drives the main menu's selectedIndex and state through keys and taps.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

// job 2: the main menu moves with up/down, and a second tap on a row fires it
public class MenuTest {

    @Test
    public void keysMoveTheSelectionAndASecondTapFires() {
        MenuScreen menu = GameHarness.startToMenu();
        GameHarness.key(GameHarness.DOWN);
        assertEquals(1, GameHarness.field(menu, "selectedIndex"));
        // Down, then up twice: 0 goes to 1, back to 0, then wraps to 4.
        GameHarness.key(GameHarness.UP);
        GameHarness.key(GameHarness.UP);
        assertEquals(4, GameHarness.field(menu, "selectedIndex"));

        // Centre of row 3: the list top of 130 at 240x320, plus three rows, plus half a row.
        int instructionsRowY = 130 + 3 * Resources.menuItemHeight + Resources.menuItemHeight / 2;
        // The first tap only selects row 3; the second tap on it opens state 5.
        GameHarness.tap(120, instructionsRowY);
        assertEquals(3, GameHarness.field(menu, "selectedIndex"));
        assertEquals(1, GameHarness.state(menu));
        GameHarness.tap(120, instructionsRowY);
        assertEquals(5, GameHarness.state(menu));
    }
}
