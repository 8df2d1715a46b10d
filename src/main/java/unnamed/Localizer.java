package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Looks up texts by key in the language file, a UTF-8 resource of <code>key=value</code> lines.
 */
public final class Localizer {

    /** Resource path of the language file, set from the config. */
    public static String defaultPath;

    /** Texts by key; read from defaultPath on first use. */
    private static Hashtable<String, String> texts;

    private Localizer() {
    }

    /**
     * Returns the text for a key. A missing key returns the key itself, so literal texts work.
     *
     * @param key The text key.
     * @return The text, or "" for a null key.
     */
    public static synchronized String translate(String key) {
        // Synchronized so the file is read only once when several threads ask first.
        if (key == null) {
            return "";
        }
        // Filled once; a missing file or read error leaves an empty table that is never reloaded,
        // so every key returns itself. defaultPath must be set before the first call.
        if (texts == null) {
            texts = new Hashtable<String, String>();
            try {
                String file = readResource(defaultPath);
                if (file != null) {
                    String[] lines = TileMap.split(file, "\n");
                    for (int i = 0; i < lines.length; i++) {
                        int split = lines[i].indexOf('=');
                        // Lines with no '=' or starting with one are skipped; the split is at the
                        // first '=', so "a=b=c" gives key "a", value "b=c". A later duplicate key
                        // wins.
                        if (split > 0) {
                            texts.put(lines[i].substring(0, split).trim(), lines[i].substring(split + 1).trim());
                        }
                    }
                }
            } catch (IOException e) {
                System.out.println("File not found: " + defaultPath);
            }
        }
        String text = texts.get(key);
        return text != null ? text : key;
    }

    /**
     * Reads a whole UTF-8 resource.
     *
     * @param path The resource path.
     * @return The text, or null if the path is null or the resource is missing.
     * @throws IOException If reading fails.
     */
    static String readResource(String path) throws IOException {
        InputStream in = path == null ? null : Localizer.class.getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        StringBuffer text = new StringBuffer();
        InputStreamReader reader = new InputStreamReader(in, "UTF-8");
        try {
            int c;
            while ((c = reader.read()) != -1) {
                text.append((char) c);
            }
        } finally {
            reader.close();
        }
        return text.toString();
    }
}
