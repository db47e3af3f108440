/*
 * Holds five user settings in static fields and persists them as one record in the RMS store
 * "settings". The record's fields come in a fixed order: sound flag, volume byte, vibration flag,
 * brightness byte and music flag. load reads that record. On any failure it falls back to defaults
 * and, if the store has no records, creates it with a default record. save overwrites the record.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class Settings {
    public static boolean soundEnabled;
    private static int volume;
    private static boolean vibrationEnabled;
    private static int brightness;
    public static boolean musicEnabled;
    private static RecordStore store;

    /**
     * Reads the first record the enumeration returns. Any exception, including a missing store or
     * a short record, clears loaded.
     */
    public static void load() {
        boolean loaded = true;

        try {
            store = RecordStore.openRecordStore("settings", false);
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            int recordId = records.nextRecordId();
            byte[] data = store.getRecord(recordId);
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
            soundEnabled = input.readBoolean();
            // readByte is signed, so a stored value above 127 reads back negative. The defaults of
            // 100 fit.
            volume = input.readByte();
            vibrationEnabled = input.readBoolean();
            brightness = input.readByte();
            musicEnabled = input.readBoolean();
            store.closeRecordStore();
        } catch (Exception e) {
            loaded = false;
        }

        if (!loaded) {
            soundEnabled = true;
            volume = 100;
            vibrationEnabled = true;
            brightness = 100;
            musicEnabled = true;

            try {
                store = RecordStore.openRecordStore("settings", true);
                // Writes defaults only into an empty store, so an existing record that could not
                // be read is left as it is.
                if (store.getNumRecords() == 0) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    DataOutputStream output = new DataOutputStream(bytes);
                    output.writeBoolean(soundEnabled);
                    output.writeByte(volume);
                    output.writeBoolean(vibrationEnabled);
                    output.writeByte(brightness);
                    output.writeBoolean(musicEnabled);
                    store.addRecord(bytes.toByteArray(), 0, bytes.toByteArray().length);
                }

                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Overwrites record ID 1, which is the ID a new MIDP record store gives its first added
     * record. If the store is missing or the write fails, the exception is swallowed and nothing
     * is saved.
     */
    public static void save() {
        try {
            store = RecordStore.openRecordStore("settings", false);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(bytes);
            output.writeBoolean(soundEnabled);
            output.writeByte(volume);
            output.writeBoolean(vibrationEnabled);
            output.writeByte(brightness);
            output.writeBoolean(musicEnabled);
            store.setRecord(1, bytes.toByteArray(), 0, bytes.toByteArray().length);
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
