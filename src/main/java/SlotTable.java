/**
 * Uses an int array as a small set of distinct values in which free entries hold the sentinel.
 * clearSlots marks every entry free, and addValue puts a new value into the lowest free entry.
 */
final class SlotTable {
    // -1979 marks an empty slot
    static final void clearSlots(int[] arr) {
        int i = arr.length;
        while (i-- > 0) arr[i] = -1979;
    }

    /**
     * Nothing changes when the value is already present or when no entry is free.
     */
    static final void addValue(int[] arr, int value) {
        boolean exists = false;
        int i = arr.length - 1;
        while (i >= 0) {
            if (arr[i] != -1979 && arr[i] == value) { exists = true; break; }
            i--;
        }
        if (!exists) {
            for (i = 0; i < arr.length; i++) {
                if (arr[i] == -1979) { arr[i] = value; break; }
            }
        }
    }
}
