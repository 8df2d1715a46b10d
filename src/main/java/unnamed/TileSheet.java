/*
 * Cuts one cached image into a grid of equal tiles and paints a single tile at the layer's
 * position. configure records each tile's top-left corner row by row. An order array maps playback
 * positions to tile indices, and currentTile is a position in that order, not a tile index. Every
 * constructor and setTileSize read the image size from ImageCache, so the image must already be
 * loaded there.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TileSheet extends Layer implements Paintable {

    private String imagePath;
    private int tileCount;
    private int[] tileX;
    private int[] tileY;
    private int tileWidth;
    private int tileHeight;
    private int order[];
    private int currentTile;
    private boolean customOrder;
    private int imageWidth;
    private int imageHeight;

    public TileSheet(String _aImagePath) {
        // The layer and the single tile both take the full image size, so this sheet holds one
        // tile.
        super(ImageCache.getInstance().get(_aImagePath).getWidth(),ImageCache.getInstance().get(_aImagePath).getHeight());
        imageWidth = ImageCache.getInstance().get(_aImagePath).getWidth();
        imageHeight = ImageCache.getInstance().get(_aImagePath).getHeight();
        configure(_aImagePath, imageWidth, imageHeight, false);
    }

    public TileSheet(String _aImagePath, int _iImageWidth, int _iImageHeight, boolean _bEdgesIncluded) {
        super(_iImageWidth, _iImageHeight);
        imageWidth = _iImageWidth;
        imageHeight = _iImageHeight;
        // The given image size is also used as the tile size, so the tile count is 1.
        configure(_aImagePath, imageWidth, imageHeight, false);
    }

    public TileSheet(String _aImagePath, int _iTileWidth, int _iTileHeight, int _iImageWidth, int _iImageHeight, boolean _bEdgesIncluded) {
        super(_iTileWidth, _iTileHeight);
        imageWidth = _iImageWidth;
        imageHeight = _iImageHeight;
        // Example: a 64 by 32 image with 16 by 16 tiles gives 4 columns and 2 rows, 8 tiles; a 24
        // wide tile would fail the remainder test.
        if (_iTileWidth <= 0 || _iTileHeight <= 0 || imageWidth % _iTileWidth != 0 || imageHeight % _iTileHeight != 0) {
            throw new IllegalArgumentException();
        }
        configure(_aImagePath, _iTileWidth, _iTileHeight, false);
    }

    public final String getImagePath() {
        return imagePath;
    }

    public final void setCurrentTile(int index) {
        if (index < 0 || index >= order.length) {
            throw new IndexOutOfBoundsException();
        } else {
            currentTile = index;
        }
    }

    public final int getTileCount() {
        return order.length;
    }


    public final void paint(Graphics g) {
        if (g == null) {
            throw new NullPointerException();
        }
        if (visible == true) {
            // Draws the tile at order[currentTile] from the cached image, untransformed, anchored
            // top-left at x, y.
            g.drawRegion(ImageCache.getInstance().get(imagePath), tileX[order[currentTile]], tileY[order[currentTile]], tileWidth, tileHeight, 0, x, y, Graphics.TOP | Graphics.LEFT);

        }
    }

    /**
     * null restores the identity order 0 to tileCount - 1. Otherwise every entry must be a valid
     * tile index, repeats are allowed, and the array is copied, so the caller's later edits have
     * no effect. Either way, playback restarts at position 0.
     */
    public final void setOrder(int newOrder[]) {
        if (newOrder == null) {
            currentTile = 0;
            customOrder = false;
            order = new int[tileCount];
            for (int i = 0; i < tileCount; i++) {
                order[i] = i;
            }
        } else if (newOrder.length <= 0) {
            throw new IllegalArgumentException();
        } else {
            for (int i = 0; i < newOrder.length; i++) {
                if (newOrder[i] < 0 || newOrder[i] >= tileCount) {
                    throw new ArrayIndexOutOfBoundsException();
                }
            }
            customOrder = true;
            order = new int[newOrder.length];
            System.arraycopy(newOrder, 0, order, 0, newOrder.length);
            currentTile = 0;
        }
    }

    public final void setTileSize(String _aImagePath, int _iTileWidth, int _iTileHeight) {
        if (_iTileWidth <= 0 || _iTileHeight <= 0 || ImageCache.getInstance().get(_aImagePath).getWidth() % _iTileWidth != 0 || ImageCache.getInstance().get(_aImagePath).getHeight() % _iTileHeight != 0) {
            throw new IllegalArgumentException();
        }
        int newTileCount = (ImageCache.getInstance().get(_aImagePath).getWidth() / _iTileWidth) * (ImageCache.getInstance().get(_aImagePath).getHeight() / _iTileHeight);

        boolean keepCurrentTile = true;
        // A smaller grid could leave order entries or currentTile out of range, so both reset. An
        // equal or larger grid keeps a custom order and the current position, whose indices stay
        // valid.
        if (newTileCount < tileCount) {
            keepCurrentTile = false;
            customOrder = false;
        }
        // The drawn size follows the tile size, and configure cuts the grid from the new image.
        if (tileWidth != _iTileWidth || tileHeight != _iTileHeight) {
            setWidth(_iTileWidth);
            setHeight(_iTileHeight);
        }
        imageWidth = ImageCache.getInstance().get(_aImagePath).getWidth();
        imageHeight = ImageCache.getInstance().get(_aImagePath).getHeight();
        configure(_aImagePath, _iTileWidth, _iTileHeight, keepCurrentTile);
    }

    

    private void configure(String _aImagePath, int _iTileWidth, int _iTileHeight, boolean _bKeepCurrentTile) {
        int cols = imageWidth / _iTileWidth;
        int rows = imageHeight / _iTileHeight;
        imagePath = _aImagePath;
        tileWidth = _iTileWidth;
        tileHeight = _iTileHeight;
        tileCount = cols * rows;
        tileX = new int[tileCount];
        tileY = new int[tileCount];
        if (!_bKeepCurrentTile) {
            currentTile = 0;
        }
        // A custom order is left untouched; only the identity order is rebuilt for the new count.
        if (!customOrder) {
            order = new int[tileCount];
        }

        int indexNew = 0;
        // Row-major fill: in the 64 by 32 example, index 5 is column 1 of row 1, at x 16, y 16.
        for (int y = 0; y < imageHeight; y += _iTileHeight) {
            for (int x = 0; x < imageWidth; x += _iTileWidth) {
                tileX[indexNew] = x;
                tileY[indexNew] = y;
                if (!customOrder) {
                    order[indexNew] = indexNew;
                }

                indexNew++;
            }
        }
    }
}
