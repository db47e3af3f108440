/*
 * Runs startup from the splash, through the sound question, to the main menu. It checks the answer
 * in Settings, in the sound player and in the "settings" record store, and it checks the first
 * menu label. It also covers an unknown text id and reloading sounds after a failed load.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

// job 1: splash, the sound question answered, Settings saved, the main menu shown
public class StartTest {

    @Test
    public void soundQuestionIsSavedAndTheMenuOpens() throws Exception {
        GameHarness.start();
        GameHarness.waitForState(SplashScreen.class, 1);
        GameHarness.paint();
        // Two FIRE presses bring the splash to state 0, the sound question; SOFT_RIGHT answers it
        // with sound off, as the checks below show.
        GameHarness.key(GameHarness.FIRE);
        GameHarness.key(GameHarness.FIRE);
        GameHarness.waitForState(SplashScreen.class, 0);
        GameHarness.paint();
        GameHarness.key(GameHarness.SOFT_RIGHT);

        GameHarness.waitForState(MenuScreen.class, 1);
        GameHarness.paint();
        assertFalse(Settings.soundEnabled);
        assertFalse(GameMidlet.sound.isEnabled());
        // Opening with createIfNecessary false throws if the settings were never stored; the sound
        // flag is the first field of record 1.
        RecordStore store = RecordStore.openRecordStore("settings", false);
        DataInputStream saved = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        // getRecord returns a copy of the bytes, so reading still works after the store is closed.
        assertFalse(saved.readBoolean());
        assertEquals("NEW GAME", ((String[]) GameHarness.field(GameCanvasHost.screen, "menuLabels"))[0]);
        // A positive item height shows the menu layout was measured by the time the menu appeared.
        assertTrue(Resources.menuItemHeight > 0);

        // an unknown text id reads as null; the sounds load again over one that failed to load
        assertNull(GameMidlet.strings.get("NO_SUCH_TEXT"));
        // Both calls return true for a path with no resource; the second shows that a failed load
        // does not block loading again.
        assertTrue(GameMidlet.sound.loadSounds(new String[] {"/no_such.mid"}, new byte[] {0}, new byte[] {0}));
        assertTrue(GameMidlet.sound.loadSounds(new String[] {"/no_such.mid"}, new byte[] {0}, new byte[] {0}));
    }
}
