/*
 * Opens INSTRUCTIONS from the main menu and checks scrolling through the static scrollOffset in
 * Resources.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// job 7: INSTRUCTIONS lays the text out in the window, scrolls with up/down, left soft goes back
public class InstructionsTest {

    @Test
    public void instructionsScrollAndGoBack() {
        MenuScreen menu = GameHarness.startToMenu();
        // From row 0, two ups wrap to row 3, INSTRUCTIONS, and fire puts the menu in state 5.
        GameHarness.key(GameHarness.UP);
        GameHarness.key(GameHarness.UP);
        GameHarness.key(GameHarness.FIRE);
        assertEquals(5, GameHarness.state(menu));
        GameHarness.paint();
        assertTrue(Resources.getLineCount() > 1);

        GameHarness.key(GameHarness.DOWN);
        assertEquals(1, GameHarness.field(Resources.class, "scrollOffset"));
        GameHarness.key(GameHarness.UP);
        // Two ups from offset 1 leave 0, so the offset does not go below 0.
        GameHarness.key(GameHarness.UP);
        assertEquals(0, GameHarness.field(Resources.class, "scrollOffset"));
        GameHarness.key(GameHarness.SOFT_LEFT);
        assertEquals(1, GameHarness.state(menu));
    }
}
