package com.rennolix.efw.manager;

import unnamed.RecordStoreManager;
import unnamed.SettingEntry;

/**
 * Key/value settings in the game's record store. The store is opened and closed around every
 * call: the emulator keeps no open count, so a close elsewhere would close it for every holder.
 */
public final class Settings {

    Settings() {
    }

    /**
     * @return the stored value, or null when the key is absent
     */
    public final synchronized String get(String key) {
        // Calls are synchronized so one call's close cannot shut the store while another reads it.
        RecordStoreManager store = RecordStoreManager.getInstance();
        store.open(EMidlet.getInstance().getGameRecName());
        try {
            SettingEntry entry = store.find(key);
            return entry == null ? null : entry.getValue();
        } finally {
            // Runs even when find throws, so a failed lookup does not leave the store open.
            store.close();
        }
    }

    public final synchronized void put(SettingEntry entry) {
        RecordStoreManager store = RecordStoreManager.getInstance();
        store.open(EMidlet.getInstance().getGameRecName());
        try {
            store.save(entry);
        } finally {
            store.close();
        }
    }
}
