import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// job 10: a battle started from the map; a swap that clears a run hits the enemy; the won battle returns to the map, saved
public class BattleTest {

    @Test
    public void aSwapThatClearsAttackGemsWinsTheBattle() {
        GameHarness.newGame("EGG", 0);
        GameHarness.key(GameHarness.FIRE);
        GameScreen battle = GameHarness.waitForState(GameScreen.class, 1);
        GameHarness.paint();

        // a board with no run; three attack gems one swap away in column 0
        GameHarness.onEventThread(() -> {
            for (int col = 0; col < 8; col++) {
                for (int row = 0; row < 9; row++) {
                    // Kind 2 never occurs in this pattern, so the only 2s are the three placed
                    // below.
                    GemBoard.gemGrid[col][row] = (col + 2 * row) % 6 == 2 ? 3 : (col + 2 * row) % 6;
                }
            }
            // Swapping (0,1) with (1,1) brings a 2 into column 0, which lines up 2s in rows 1 to
            // 3.
            GemBoard.gemGrid[0][1] = 0;
            GemBoard.gemGrid[1][1] = 2;
            GemBoard.gemGrid[0][2] = 2;
            GemBoard.gemGrid[0][3] = 2;
            // Leaves one health point, so the hit from the cleared run ends the battle.
            HeroLogic.takeDamage(HeroLogic.getHealth() - 1);
        });
        int points = GameState.getPoints();

        GameHarness.key(GameHarness.FIRE);
        GameHarness.key(GameHarness.RIGHT);
        GameHarness.key(GameHarness.FIRE);

        GameHarness.waitForState(GameScreen.class, 2);
        GameHarness.paint();
        assertTrue(HeroLogic.isDead());
        // The cleared run must add at least 6 points.
        assertTrue(GameState.getPoints() >= points + 6);
        GameHarness.key(GameHarness.FIRE);
        GameHarness.key(GameHarness.FIRE);

        GameHarness.waitForState(MapScreen.class, 1);
        assertTrue(GameState.getXp() > 0 || GameState.getLevel() > 1);
        int xp = GameState.getXp();
        // In-memory state is overwritten, so the equal value after loadSlot has to come from slot
        // 0.
        GameState.stats[3] = 0;
        SaveManager.loadSlot(0);
        assertEquals(xp, GameState.getXp());
    }
}
