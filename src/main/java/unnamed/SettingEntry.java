package unnamed;

/**
 * One stored setting, kept in the record store as the text "key|value".
 */
public final class SettingEntry {

    private final String key;
    private final String value;

    /**
     * Neither argument is checked; null becomes the text "null" in the record.
     */
    public SettingEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }

    /**
     * The record text; the value must be neither empty nor contain "|", or it cannot be read back.
     */
    public final String toString() {
        // Example: key "volume" and value "5" give "volume|5".
        return key + "|" + value;
    }
}
