/*
 * Stores the game in RMS record stores: five slot stores named PLAYER_SLOT_1 to PLAYER_SLOT_5, and
 * one PROFILE store. Each save deletes the whole store and then adds one new record, and each load
 * reads the first enumerated record. Fields are written with DataOutputStream and read back with
 * DataInputStream in the same order, so the write and read sequences must change together. When an
 * exception occurs, the read or write stops there, and any GameState or MenuScreen fields not yet
 * read keep their current values. All methods share the static store field, and a finally block
 * closes it.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class SaveManager {
    private static RecordStore store = null;

    /**
     * Only slots 0 to 4 map to a store name.
     */
    static void saveSlot(int slot) {
        String name = "";
        if (slot == 0) name = "PLAYER_SLOT_1";
        if (slot == 1) name = "PLAYER_SLOT_2";
        if (slot == 2) name = "PLAYER_SLOT_3";
        if (slot == 3) name = "PLAYER_SLOT_4";
        if (slot == 4) name = "PLAYER_SLOT_5";
        // The old store is deleted first, so the new store ends up with exactly one record for
        // loadSlot to find.
        deleteSlot(slot);
        try {
            store = RecordStore.openRecordStore(name, true);
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bout);
            // The record layout is 7 blocks of stats, stash, tiers and prices followed by 3
            // upgrades (7 ints per block, 49 in all), then the two caps, the points, the class
            // type and the level, then the label as UTF, then two slot pairs, then the kill count.
            for (int i = 0; i < 7; i++) {
                out.writeInt(GameState.stats[i]);
                out.writeInt(GameState.stash[i]);
                out.writeInt(GameState.tiers[i]);
                out.writeInt(GameState.prices[i]);
                for (int j = 0; j < 3; j++) out.writeInt(GameState.upgrades[i][j]);
            }
            out.writeInt(GameState.capFirst);
            out.writeInt(GameState.capSecond);
            out.writeInt(GameState.getPoints());
            out.writeInt(GameState.getClassType());
            out.writeInt(GameState.level);
            out.writeUTF(GameState.getLabel());
            for (int i = 0; i < 2; i++) { out.writeInt(GameState.slots[i][0]); out.writeInt(GameState.slots[i][1]); }
            out.writeInt(GameState.kills);
            store.addRecord(bout.toByteArray(), 0, bout.toByteArray().length);
            store.closeRecordStore();
        } catch (Exception ex) {
            // If writing fails, the partly written store is removed, so a later loadSlot finds
            // nothing and leaves GameState as it is.
            deleteSlot(slot);
        } finally {
            if (store != null) {
                // The store is closed a second time here, which RMS rejects with an exception once
                // it is already closed; the empty catch absorbs that.
                try { store.closeRecordStore(); } catch (Exception ex) {}
            }
        }
    }

    public static void loadSlot(int slot) {
        String name = "";
        if (slot == 0) name = "PLAYER_SLOT_1";
        if (slot == 1) name = "PLAYER_SLOT_2";
        if (slot == 2) name = "PLAYER_SLOT_3";
        if (slot == 3) name = "PLAYER_SLOT_4";
        if (slot == 4) name = "PLAYER_SLOT_5";
        try {
            // With false, a missing store is not created; opening throws instead, and the catch
            // leaves every GameState field unchanged.
            store = RecordStore.openRecordStore(name, false);
            RecordEnumeration enumm = store.enumerateRecords(null, null, false);
            int recId = enumm.nextRecordId();
            byte[] data = store.getRecord(recId);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            for (int i = 0; i < 7; i++) {
                GameState.stats[i] = in.readInt();
                GameState.stash[i] = in.readInt();
                GameState.tiers[i] = in.readInt();
                GameState.prices[i] = in.readInt();
                for (int j = 0; j < 3; j++) GameState.upgrades[i][j] = in.readInt();
            }
            GameState.capFirst = in.readInt();
            GameState.capSecond = in.readInt();
            GameState.setPoints(in.readInt());
            GameState.setClassType(in.readInt());
            GameState.level = in.readInt();
            GameState.setLabel(in.readUTF());
            for (int i = 0; i < 2; i++) { GameState.slots[i][0] = in.readInt(); GameState.slots[i][1] = in.readInt(); }
            GameState.kills = in.readInt();
            store.closeRecordStore();
        } catch (Exception ex) {
            // ignore
        } finally {
            if (store != null) {
                try { store.closeRecordStore(); } catch (Exception ex) {}
            }
        }
        System.out.println("sme tu a nacitavame");
        // This runs even when loading failed, so the player sprites match whatever class type
        // GameState holds at that point.
        Resources.loadPlayerSprites(GameState.getClassType());
    }

    static void deleteSlot(int slot) {
        String name = "";
        if (slot == 0) name = "PLAYER_SLOT_1";
        if (slot == 1) name = "PLAYER_SLOT_2";
        if (slot == 2) name = "PLAYER_SLOT_3";
        if (slot == 3) name = "PLAYER_SLOT_4";
        if (slot == 4) name = "PLAYER_SLOT_5";
        try { RecordStore.deleteRecordStore(name); } catch (Exception ex) {}
    }

    private static void deleteProfile() {
        String name = "PROFILE";
        try { RecordStore.deleteRecordStore(name); } catch (Exception ex) {}
    }

    /**
     * The profile record holds two ints, continueSlot and then profileHero, which loadProfile
     * reads back in that order.
     */
    static void saveProfile() {
        String name = "PROFILE";
        deleteProfile();
        try {
            store = RecordStore.openRecordStore(name, true);
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bout);
            out.writeInt(MenuScreen.continueSlot);
            out.writeInt(MenuScreen.profileHero);
            store.addRecord(bout.toByteArray(), 0, bout.toByteArray().length);
            store.closeRecordStore();
        } catch (Exception ex) {
            deleteProfile();
        } finally {
            if (store != null) {
                try { store.closeRecordStore(); } catch (Exception ex) {}
            }
        }
    }

    public static void loadProfile() {
        String name = "PROFILE";
        try {
            // When no profile exists yet, both MenuScreen fields keep their starting value of -1.
            store = RecordStore.openRecordStore(name, false);
            RecordEnumeration enumm = store.enumerateRecords(null, null, false);
            int id = enumm.nextRecordId();
            byte[] data = store.getRecord(id);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            MenuScreen.continueSlot = in.readInt();
            MenuScreen.profileHero = in.readInt();
            store.closeRecordStore();
        } catch (Exception ex) {
            // ignore
        } finally {
            if (store != null) {
                try { store.closeRecordStore(); } catch (Exception ex) {}
            }
        }
    }
}
