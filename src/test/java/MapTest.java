/*
 * Plays one map node end to end, reading the map's static nodeMarks and currentNode by reflection
 * before and after a won battle, and again after the profile is reloaded through CONTINUE.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// job 9: the map starts the battle at the cursor's node; a won battle reveals the neighbours; the progress is saved
public class MapTest {

    @Test
    public void battleAtTheNodeRevealsItsNeighboursAndTheMapIsSaved() {
        GameHarness.newGame("EGG", 0);
        GameHarness.paint();
        int[] marks = (int[]) GameHarness.field(MapScreen.class, "nodeMarks");
        // At the start node 0 is 99 and node 1 is -1, and right does not move the cursor off node
        // 0.
        assertEquals(99, marks[0]);
        assertEquals(-1, marks[1]);
        GameHarness.key(GameHarness.RIGHT);
        assertEquals(0, GameHarness.field(MapScreen.class, "currentNode"));

        // Cleared so the non-null check shows that starting the battle loads it.
        Resources.backgroundImage = null;
        GameHarness.key(GameHarness.FIRE);
        GameHarness.waitForState(GameScreen.class, 1);
        assertNotNull(Resources.backgroundImage);
        assertNotNull(Resources.enemyStandSprite);
        assertEquals(145, HeroLogic.getBaseX());
        assertEquals(1, HeroLogic.getRank());
        assertEquals(GameState.getCapFirst(), GameState.getHealth());
        int[] dealt = new int[6];
        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 9; row++) {
                dealt[GemBoard.gemGrid[col][row]]++;
            }
        }
        // The 72 cells are dealt as exactly 12 of each of the six kinds.
        assertArrayEquals(new int[] {12, 12, 12, 12, 12, 12}, dealt);

        GameHarness.onEventThread(() -> HeroLogic.takeDamage(HeroLogic.getHealth()));
        GameHarness.waitForState(GameScreen.class, 2);
        GameHarness.key(GameHarness.FIRE);
        GameHarness.key(GameHarness.FIRE);
        GameHarness.waitForState(MapScreen.class, 1);
        GameHarness.paint();
        // The won battle turns node 0 to 100 and nodes 1 and 3 to 99, after which right reaches
        // node 3.
        assertEquals(100, marks[0]);
        assertEquals(99, marks[1]);
        assertEquals(99, marks[3]);
        GameHarness.key(GameHarness.RIGHT);
        assertEquals(3, GameHarness.field(MapScreen.class, "currentNode"));

        GameHarness.key(GameHarness.SOFT_LEFT);
        GameHarness.waitForState(MenuScreen.class, 1);
        // The in-memory mark is undone; after CONTINUE the same array reads 99 again and the
        // cursor is on node 3, so the reload writes the saved marks into that array.
        marks[3] = -1;
        GameHarness.key(GameHarness.FIRE);
        GameHarness.waitForState(MapScreen.class, 1);
        assertEquals(3, GameHarness.field(MapScreen.class, "currentNode"));
        assertEquals(99, marks[3]);
        assertEquals(100, marks[0]);
    }
}
