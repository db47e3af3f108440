/*
 * Checks OPTIONS against both the live Settings fields and the settings record store, saving with
 * right soft and then undoing a change with left soft.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

// job 6: OPTIONS switches sound and the second switch; right soft saves them, left soft restores the saved ones
public class OptionsTest {

    @Test
    public void rightSoftSavesAndLeftSoftRestores() throws Exception {
        MenuScreen menu = GameHarness.startToMenu();
        GameHarness.key(GameHarness.DOWN);
        GameHarness.key(GameHarness.DOWN);
        GameHarness.key(GameHarness.FIRE);
        assertEquals(4, GameHarness.state(menu));
        GameHarness.paint();

        // Sound starts off from startToMenu's answer, so left turns it on, both in Settings and in
        // GameMidlet.sound.
        GameHarness.key(GameHarness.LEFT);
        assertTrue(Settings.soundEnabled);
        assertTrue(GameMidlet.sound.isEnabled());
        GameHarness.key(GameHarness.DOWN);
        GameHarness.key(GameHarness.RIGHT);
        assertFalse(Settings.musicEnabled);
        GameHarness.key(GameHarness.SOFT_RIGHT);
        assertEquals(1, GameHarness.state(menu));

        RecordStore store = RecordStore.openRecordStore("settings", false);
        // Record 1 is read field by field: the first boolean is sound, on; the two bytes and the
        // boolean in between are skipped; the last boolean read is music, off.
        DataInputStream saved = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        assertTrue(saved.readBoolean());
        saved.readByte();
        saved.readBoolean();
        saved.readByte();
        assertFalse(saved.readBoolean());

        GameHarness.key(GameHarness.FIRE);
        GameHarness.key(GameHarness.LEFT);
        assertTrue(Settings.musicEnabled);
        // Left soft drops the unsaved change: music returns to off and sound stays on.
        GameHarness.key(GameHarness.SOFT_LEFT);
        assertFalse(Settings.musicEnabled);
        assertTrue(Settings.soundEnabled);
        assertEquals(1, GameHarness.state(menu));
    }
}
