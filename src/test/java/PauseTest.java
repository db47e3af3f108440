import static org.junit.Assert.assertEquals;

import org.junit.Test;

// job 13: hiding the suite in battle opens the pause menu; continue goes back to the battle, main menu leaves it
public class PauseTest {

    @Test
    public void hidingTheSuiteInBattleOpensThePauseMenu() {
        GameHarness.newGame("EGG", 0);
        GameHarness.key(GameHarness.FIRE);
        GameScreen battle = GameHarness.waitForState(GameScreen.class, 1);

        // Hiding the canvas in battle opens the pause menu, state 3.
        GameHarness.onEventThread(() -> GameHarness.host.hideNotify());
        assertEquals(3, GameHarness.state(battle));
        GameHarness.paint();
        GameHarness.onEventThread(() -> GameHarness.host.showNotify());
        // Fire on the first row continues the battle.
        GameHarness.key(GameHarness.FIRE);
        assertEquals(1, GameHarness.state(battle));

        // Pausing the MIDlet opens the same pause menu.
        GameHarness.onEventThread(() -> GameMidlet.instance.pauseApp());
        assertEquals(3, GameHarness.state(battle));
        // The second row leaves the battle for the main menu.
        GameHarness.key(GameHarness.DOWN);
        GameHarness.key(GameHarness.FIRE);
        GameHarness.waitForState(MenuScreen.class, 1);
    }
}
