/*
 * Draws a grid of tiles cut from one cached image. The constructor checks that the image divides
 * evenly into tiles and has initTiles record each tile's top-left corner. setCell stores validated
 * tile indices, and paint draws every non-zero cell at its grid position. The image is looked up
 * by name in ImageCache on each use rather than held by the layer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TileLayer extends Layer {

    private int[][] cells;
    private int rows;
    private int columns;
    private String imageName;
    private int tileCount;
    private int tileWidth;
    private int tileHeight;
    private int[] regionX;
    private int[] regionY;

    public TileLayer(int columns, int rows, String imageName, int tileWidth, int tileHeight) {
        // Layer size is columns times tileWidth by rows times tileHeight. A side whose count or
        // tile size is not positive gets -1.
        super(columns > 0 && tileWidth > 0 ? columns * tileWidth : -1, rows > 0 && tileHeight > 0 ? rows * tileHeight : -1);
        // An image 100 pixels wide cut into 30-pixel tiles leaves 10 pixels over and is rejected;
        // a 90-pixel width is accepted.
        if (ImageCache.getInstance().get(imageName).getWidth() % tileWidth != 0
                || ImageCache.getInstance().get(imageName).getHeight() % tileHeight != 0) {
            throw new IllegalArgumentException();
        }
        this.columns = columns;
        this.rows = rows;
        this.cells = new int[rows][columns];
        // The tile count is tile columns times tile rows, plus one for the blank index 0. A 90x60
        // image with 30x30 tiles gives 3*2+1 = 7, so valid indices are 0 to 6.
        this.initTiles(imageName, ImageCache.getInstance().get(imageName).getWidth() / tileWidth * (ImageCache.getInstance().get(imageName).getHeight() / tileHeight) + 1, tileWidth, tileHeight, true);
    }

    public final void setCell(int column, int row, int tile) {
        if (column < 0 || column >= this.columns || row < 0 || row >= this.rows) {
            throw new IndexOutOfBoundsException();
        } else {
            // Accepts 0 through tileCount-1; with 7 tiles, both 7 and -1 throw.
            if (tile <= 0) {
                if (tile < 0) {
                    throw new IndexOutOfBoundsException();
                }
            } else if (tile >= this.tileCount) {
                throw new IndexOutOfBoundsException();
            }

            this.cells[row][column] = tile;
        }
    }

    public final void paint(Graphics graphics) {
        if (graphics == null) {
            throw new NullPointerException();
        } else {
            if (this.visible) {
                // drawY starts at the layer's y and grows by tileHeight per row, and drawX does
                // the same per column. The cell at row 1, column 2 therefore lands at
                // (x+2*tileWidth, y+tileHeight).
                int drawY = this.y;

                for (int row = 0; row < this.cells.length; drawY += this.tileHeight) {
                    int drawX = this.x;
                    int length = this.cells[row].length;

                    for (int column = 0; column < length; drawX += this.tileWidth) {
                        int tile;
                        // Cells holding 0 are skipped. For the rest, transform 0 draws the region
                        // unrotated and unmirrored, anchored at its top-left corner.
                        if ((tile = this.cells[row][column]) != 0) {
                            if (tile < 0) {
                                throw new IndexOutOfBoundsException();
                            }

                            // The whole grid is drawn without clipping to the screen.
                            graphics.drawRegion(ImageCache.getInstance().get(this.imageName), this.regionX[tile], this.regionY[tile], this.tileWidth, this.tileHeight, 0, drawX, drawY, Graphics.TOP | Graphics.LEFT);
                        }

                        ++column;
                    }

                    ++row;
                }
            }

        }
    }

    // tile 0 is empty; tiles are numbered from 1 row by row across the image
    private void initTiles(String imageName, int tileCount, int tileWidth, int tileHeight, boolean flag) {
        // paint advances positions by these two fields, so they must be set here before any paint
        // call.
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        int width = ImageCache.getInstance().get(imageName).getWidth();
        int height = ImageCache.getInstance().get(imageName).getHeight();
        this.imageName = imageName;
        this.tileCount = tileCount;
        this.regionX = new int[this.tileCount];
        this.regionY = new int[this.tileCount];
        // Slot 0 of each region array is never filled. For a 90x60 image with 30x30 tiles, index 1
        // is (0,0), index 3 is (60,0) and index 4 is (0,30).
        int index = 1;

        for (int top = 0; top < height; top += tileHeight) {
            for (int left = 0; left < width; left += tileWidth) {
                this.regionX[index] = left;
                this.regionY[index++] = top;
            }
        }
    }
}
