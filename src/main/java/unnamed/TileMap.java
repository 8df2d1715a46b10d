/*
 * Turns a row-major array of tile indices into a TileLayer. build sizes the layer from the first
 * row's length and the row count, then copies every entry through setCell, which rejects
 * out-of-range indices. The pixel-size getters use the same first-row width. split is a standalone
 * string splitter.
 */
package unnamed;

public class TileMap {

    private String imageName;
    private int[][] map;
    private TileLayer background;
    private int tileWidth;
    private int tileHeight;

    // the tile size is fixed at 30x30; the given size is ignored
    public TileMap(int[][] map, String imageName, int tileW, int tileH) {
        this.map = map;
        this.imageName = imageName;
        this.tileWidth = 30;
        this.tileHeight = 30;
    }

    public final TileLayer build() {
        // A row longer than the first makes setCell throw; a shorter row leaves its trailing cells
        // at 0.
        this.background = new TileLayer(this.map[0].length, this.map.length, this.imageName, this.tileWidth, this.tileHeight);
        for (int row = 0; row < this.map.length; row++) {
            for (int column = 0; column < this.map[row].length; column++) {
                this.background.setCell(column, row, this.map[row][column]);
            }
        }
        return this.background;
    }

    /**
     * For example, 20 columns give 600 pixels.
     */
    public final int getPixelWidth() {
        return this.map[0].length * this.tileWidth;
    }

    public final int getPixelHeight() {
        return this.map.length * this.tileHeight;
    }

    private TileMap() {
    }

    /**
     * Splits on every occurrence of the separator and keeps empty pieces, except one after a
     * trailing separator. "a,b,,c" gives a, b, an empty string and c; "a,b," gives a and b; ""
     * gives a single empty string.
     */
    public static String[] split(String text, String separator) {
        String[] parts = new String[0];
        String rest = text;

        while (true) {
            int index;
            if ((index = rest.indexOf(separator)) < 0) {
                text = rest;
            } else {
                text = rest.substring(0, index);
            }

            String[] grown;
            // The result array is copied into one a slot larger for each piece found.
            System.arraycopy(parts, 0, grown = new String[parts.length + 1], 0, parts.length);
            grown[grown.length - 1] = text;
            parts = grown;
            if (index < 0) {
                return parts;
            }

            if ((rest = rest.substring(index + separator.length(), rest.length())).length() <= 0) {
                return parts;
            }
        }
    }
}
