package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>Shows one cached image, aligned horizontally and centred vertically in the component's area.</p>
 */
public final class ImageView extends Component {

    /** Resource path of the image in the image cache. */
    private final String imagePath;

    /** Horizontal alignment: 0 left, 1 centre, 2 right. */
    private int alignment;

    /**
     * <p>Creates an image view sized to the image, if it is already cached.</p>
     *
     * @param name      The component's name.
     * @param imagePath Resource path of the image.
     */
    public ImageView(String name, String imagePath) {
        super(name);
        this.imagePath = imagePath;

        // Size is taken only here; if the image is not cached yet, width and height keep what the
        // base constructor set and are not updated when it loads later.
        Image image = ImageCache.getInstance().get(imagePath);
        if (image != null) {
            width = image.getWidth();
            height = image.getHeight();
        }
    }

    /**
     * <p>Creates an image view of the given size.</p>
     *
     * @param name      The component's name.
     * @param imagePath Resource path of the image.
     * @param width     Width in pixels.
     * @param height    Height in pixels.
     */
    public ImageView(String name, String imagePath, int width, int height) {
        super(name);
        this.imagePath = imagePath;
        this.width = width;
        this.height = height;
    }

    /**
     * @param alignment 0 left, 1 centre, 2 right.
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /**
     * <p>Draws the image if it is cached.</p>
     *
     * @param g The <code>Graphics</code> object to paint onto.
     */
    public void paint(Graphics g) {
        // Looked up on every paint, so an image cached after construction still shows, and nothing
        // is drawn until it is.
        Image image = ImageCache.getInstance().get(imagePath);
        if (!visible || image == null) {
            return;
        }

        // Any alignment other than 0 or 1 acts as right. Centred example: width 100, image 40
        // gives x = 30; a wider image gives a negative x.
        int x = alignment == 0 ? 0 : alignment == 1 ? (width - image.getWidth()) / 2 : width - image.getWidth();
        g.drawImage(image, posX + x, posY + ((height - image.getHeight()) / 2), Graphics.TOP | Graphics.LEFT);
    }
}
