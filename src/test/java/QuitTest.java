/*
 * Checks that QUIT on the main menu ends the MIDlet, by waiting until MIDletBridge stops reporting
 * GameMidlet.instance as the current MIDlet.
 */
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

// job 8: QUIT ends the MIDlet
public class QuitTest {

    @Test
    public void quitDestroysTheMidlet() {
        GameHarness.startToMenu();
        assertSame(GameMidlet.instance, MIDletBridge.getCurrentMIDlet());
        // UP then FIRE selects QUIT.
        GameHarness.key(GameHarness.UP);
        GameHarness.key(GameHarness.FIRE);
        GameHarness.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != GameMidlet.instance);
        assertNotSame(GameMidlet.instance, MIDletBridge.getCurrentMIDlet());
    }
}
