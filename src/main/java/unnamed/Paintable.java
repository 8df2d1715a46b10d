package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A tiled image that paints itself and that an {@link Animation} can step through.
 */
public interface Paintable {

    void paint(Graphics g);

    /**
     * ProgressBar passes indexes from 0 to getTileCount() - 1 for percents 0 to 100.
     */
    void setCurrentTile(int index);

    int getTileCount();
}
