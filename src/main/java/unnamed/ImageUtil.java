package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Utility class for <code>Image</code> processing.
 */
public final class ImageUtil {

    /** Degrees-to-radians factor in fixed point (pi / 180). */
    private static final int RADIANS_PER_DEGREE = FixedMath.divide(205887, FixedMath.toFixed(180));
    /**
     * Sine and cosine are scaled by 256 and truncated to int, giving 8 fractional bits that rotate
     * removes with shifts by 8. For example, a cosine of 0.5 becomes 128.
     */
    private static final int TRIG_SCALE = FixedMath.toFixed(256);

    /**
     * <p>Creates a new <code>ImageUtil</code> instance.</p>
     */
    private ImageUtil() {
    }

    /**
     * <p>Creates an image with the size of the cached image at the specified path, in which every pixel carries the specified alpha
     * value.</p>
     *
     * @param path The path of the cached image whose size is used.
     * @param alpha Value defining the opacity of all pixels in the image.
     * @return The created image.
     */
    public static Image loadWithAlpha(String path, int alpha) {
        // Only the cached image's size is read here.
        int[] rgb = new int[(ImageCache.getInstance().get(path).getWidth() * ImageCache.getInstance().get(path).getHeight())];

        for (int i = 0; i < rgb.length; ++i) {
            // Only the low 8 bits of alpha are used: 0x1FF gives 0xFF.
            rgb[i] = (((alpha << 24) & 0xFF000000) | (rgb[i] & 0x00FFFFFF));
        }

        return Image.createRGBImage(rgb, ImageCache.getInstance().get(path).getWidth(), ImageCache.getInstance().get(path).getHeight(), true);
    }

    /**
     * <p>Lets you scale an image using a simple pixel-repeating method (only useful for pixel graphics!).</p>
     *
     * @param image Image to scale.
     * @param width New image width.
     * @param height New image height.
     * @param resample Not used.
     * @return The scaled image instance.
     */
    public static Image resize(Image image, int width, int height, boolean resample) {
        // horizontal scaling
        Image scaledImageX = image;
        int oldWidth = image.getWidth();
        int oldHeight = image.getHeight();

        // unless both sizes are equal, we can scale this image
        if (oldWidth != width) {
            scaledImageX = Image.createImage(width, oldHeight);

            Graphics g = scaledImageX.getGraphics();

            // Step and source position are 16.16 fixed point, and sampling starts half a step in.
            // Doubling 10 pixels to 20 gives a step of 0.5, so the first columns read sources
            // 0.25, 0.75 and 1.25, which are pixels 0, 0 and 1. A target width of 0 throws
            // ArithmeticException here.
            int stepX = (oldWidth << 16) / width;
            int sourceX = (stepX / 2);

            for (int x = 0; x < width; ++x) {
                // Each target column is drawn by clipping to that single column and shifting the
                // whole source so the wanted source column lands on it.
                g.setClip(x, 0, 1, oldHeight);
                g.drawImage(image, x - (sourceX >> 16), 0, Graphics.LEFT|Graphics.TOP);
                sourceX += stepX;
            }
        }

        // vertical scaling
        Image scaledImageY = scaledImageX;

        if (oldHeight != height) {
            // by using the current horizontally scaled image, this saves us from scaling all pixels to the final size
            scaledImageY = Image.createImage(width, height);

            Graphics g = scaledImageY.getGraphics();

            // Same scheme vertically, using the horizontally scaled image as the source. A target
            // height of 0 throws ArithmeticException.
            int stepY = ((oldHeight) << 16) / height;
            int sourceY = (stepY / 2);

            for (int y = 0; y < height; ++y) {
                g.setClip(0, y, width, 1);
                g.drawImage(scaledImageX, 0, y - (sourceY >> 16), Graphics.LEFT|Graphics.TOP);
                sourceY += stepY;
            }
        }

        // get RGB data from scaled image
        int[] rgb = new int[(width * height)];
        scaledImageY.getRGB(rgb, 0, scaledImageY.getWidth(), 0, 0, scaledImageY.getWidth(), scaledImageY.getHeight());

        // zero out pixels that exceed the threshold
        for (int i = 0; i < rgb.length; ++i) {
            if (((rgb[i] & 0x00FFFFFF) >> 24) > 250) {
                rgb[i] = 0x00000000;
            }
        }

        // create image from scaled pixel data. this instance may contain alpha information, so let's set the alpha type to true!
        return Image.createRGBImage(rgb, scaledImageY.getWidth(), scaledImageY.getHeight(), true);
    }

    /**
     * <p>Rotates the specified image around its center at the specified angle.</p>
     *
     * @param image Image to rotate.
     * @param angle Angle to rotate at in degrees.
     * @return The rotated image.
     */
    public static Image rotate(Image image, int angle) {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        int[] pixels = new int[(imageWidth * imageHeight)];

        image.getRGB(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

        int[] rotatedPixels = new int[(imageWidth * imageHeight)];
        int angleRad = FixedMath.multiply(FixedMath.toFixed(angle), RADIANS_PER_DEGREE);
        int sinT = FixedMath.toInt(FixedMath.multiply(TRIG_SCALE, FixedMath.sin(angleRad)));
        int cosT = FixedMath.toInt(FixedMath.multiply(TRIG_SCALE, FixedMath.cos(angleRad)));

        // Inverse mapping: each target pixel looks up its source pixel in 24.8 fixed point,
        // stepping by cosT and -sinT per column. With sinT 0 and cosT 256 every pixel maps to
        // itself. The output keeps the input size, so rotated corners are cut off.
        int y2 = -(imageHeight >> 1);
        int idx = 0;
        for (int yy = 0; yy < imageHeight; ++yy) {
            int x1f = ((y2 * sinT) - ((imageWidth >> 1) * cosT)) + ((imageWidth >> 1) << 8);
            int y1f = ((y2 * cosT) + ((imageWidth >> 1) * sinT)) + ((imageHeight >> 1) << 8);

            for (int xx = 0; xx < imageWidth; ++xx) {
                int x1 = (x1f >> 8);
                int y1 = (y1f >> 8);

                // Source positions outside the image are clamped to the nearest edge pixel, so
                // uncovered areas repeat edge pixels instead of turning transparent.
                if (x1 < 0) {
                    x1 = 0;
                }

                if (y1 < 0) {
                    y1 = 0;
                }

                if (x1 > imageWidth - 1) {
                    x1 = imageWidth - 1;
                }

                if (y1 > imageHeight - 1) {
                    y1 = imageHeight - 1;
                }

                rotatedPixels[idx++] = pixels[x1 + (y1 * imageWidth)];

                x1f += cosT;
                y1f -= sinT;
            }

            ++y2;
        }

        return Image.createRGBImage(rotatedPixels, imageWidth, imageHeight, true);
    }
}
