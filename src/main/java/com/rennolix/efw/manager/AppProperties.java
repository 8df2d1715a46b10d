/*
 * Reads the midlet's application descriptor properties once into package-visible fields, filling
 * English defaults for missing purchase texts. It also provides static integer geometry helpers.
 * The purchase phone property arrives as a "|"-separated list of signed byte values, which decrypt
 * parses and runs through an XTEA cipher. distance, angleBetween, angle, offsetX and offsetY build
 * on one another and on FixedMath. They convert integers to fixed point and back, so every result
 * is a whole number of pixels or degrees.
 */
package com.rennolix.efw.manager;

import unnamed.FixedMath;
import unnamed.Point;
import unnamed.TileMap;
import unnamed.XteaCipher;

public class AppProperties {

    String pageKey;
    String url;
    String platform;
    String userAgent;
    String extra;
    String language;
    String isOpera;
    String partner;
    String buyPhone;
    String buyMessage;
    String buyDescription;
    String buyPrice;
    String midletName;
    String mode;
    boolean moreGamesEnabled;
    String playDemoLabel;
    String buyGameLabel;
    String producer;
    String buySuccess;
    String buySuccessLine2;
    String buySuccessLine3;
    String buyFailure;
    String buyOk;
    String buyContinue;
    String buyQuit;
    int buyTryCount;

    boolean showDemoScreen;

    /**
     * Every property is looked up by name in the descriptor. Most missing texts get defaults,
     * while pageKey, url, platform, userAgent, extra, language, isOpera, partner, mode and
     * buyMessage stay null when absent.
     */
    public AppProperties(EMidlet midlet) {

        midletName = midlet.getAppProperty("MIDlet-Name");
        mode = midlet.getAppProperty("mode");
        pageKey = midlet.getAppProperty("p");
        url = midlet.getAppProperty("u");
        platform = midlet.getAppProperty("platform");
        userAgent = midlet.getAppProperty("ua");
        extra = midlet.getAppProperty("xxx");
        language = midlet.getAppProperty("lang");
        isOpera = midlet.getAppProperty("isopera");
        partner = midlet.getAppProperty("partner");
        buyPhone = midlet.getAppProperty("buy-phone");
        if (buyPhone != null) {
            buyPhone = decrypt(buyPhone);
        }
        buyMessage = midlet.getAppProperty("buy-message");
        // Both flags default to true: only the exact string "false" turns them off, so a missing
        // value or any other value enables them.
        showDemoScreen = !"false".equals(midlet.getAppProperty("buy-showdemoscreen"));
        moreGamesEnabled = !"false".equals(midlet.getAppProperty("moregamesenabled"));
        buyGameLabel = midlet.getAppProperty("buy-buygame");
        if (buyGameLabel == null) {
            buyGameLabel = "Buy Game";
        }
        playDemoLabel = midlet.getAppProperty("buy-playdemo");
        if (playDemoLabel == null) {
            playDemoLabel = "Play Game";
        }
        buyDescription = midlet.getAppProperty("buy-desc");
        if (buyDescription == null) {
            buyDescription = "Press continue for instant activation.";
        }
        buyPrice = midlet.getAppProperty("buy-price");
        if (buyPrice == null) {
            buyPrice = " ";
        }
        buySuccess = midlet.getAppProperty("buy-success");
        if (buySuccess == null) {
            buySuccess = "Congratulations!";
        }
        buySuccessLine2 = midlet.getAppProperty("buy-success2");
        if (buySuccessLine2 == null) {
            buySuccessLine2 = "Full version is activated.";
        }
        buySuccessLine3 = midlet.getAppProperty("buy-success3");
        if (buySuccessLine3 == null) {
            buySuccessLine3 = "Have Fun!";
        }
        buyFailure = midlet.getAppProperty("buy-fail");
        if (buyFailure == null) {
            buyFailure = "Message delivery failed. Please try again later.";
        }
        buyOk = midlet.getAppProperty("buy-ok");
        if (buyOk == null) {
            buyOk = "OK";
        }
        buyContinue = midlet.getAppProperty("buy-continue");
        if (buyContinue == null) {
            buyContinue = "Continue";
        }
        buyQuit = midlet.getAppProperty("buy-quit");
        if (buyQuit == null) {
            buyQuit = "Quit";
        }
        String count = midlet.getAppProperty("buy-trycount");
        if (count == null) {
            count = "1";
        }
        // A missing buy-trycount becomes "1". A non-numeric value makes Integer.parseInt throw
        // NumberFormatException out of the constructor.
        buyTryCount = Integer.parseInt(count);
        producer = midlet.getAppProperty("producer");
        // Tries "producer" and then "Producer", since descriptor keys are case-sensitive, before
        // falling back to a fixed default.
        if (producer == null) {
            producer = midlet.getAppProperty("Producer");
            if (producer == null) {
                producer = "examplegames";
            }
        }

    }

    /**
     * Leaves every field at its Java default: null, false or 0.
     */
    public AppProperties() {
    }

    // decodes a "|"-separated list of byte values and decrypts it
    private static String decrypt(String _byteString) {

        // A value such as "12|-5|7" becomes the bytes {12, -5, 7}. Each piece must lie in
        // -128..127, or Byte.parseByte throws NumberFormatException.
        String[] b = TileMap.split(_byteString, "|");

        byte[] xd = new byte[b.length];

        for (int i = 0; i < xd.length; i++) {
            xd[i] = Byte.parseByte(b[i]);
        }

        XteaCipher cipher = new XteaCipher("CIPHER_KEY_PLACEHOLDER".getBytes());
        xd = cipher.decrypt(xd);

        // The decrypted bytes are turned into a String using the platform default encoding.
        String decryptedString = new String(xd);
        return decryptedString;

    }

    /**
     * Returns the Euclidean distance, with the square root taken in fixed point and then
     * truncated; (0,0) to (3,4) gives 9+16=25 and then 5. The sum of squares must fit in an int
     * and in the range FixedMath.toFixed can hold.
     */
    public static int distance(int x1, int y1, int x2, int y2) {

        int xDiff = ((x2) - (x1));
        int yDiff = ((y2) - (y1));
        int yyDiff = (yDiff * yDiff);
        int xxDiff = (xDiff * xDiff);
        int yyxxDiff = yyDiff + xxDiff;
        int yyxxDiffSqrt = FixedMath.sqrt(FixedMath.toFixed(yyxxDiff));
        int yyxxDiffSqrtInteger = yyxxDiffSqrt;

        return FixedMath.toInt(yyxxDiffSqrtInteger);
    }

    /**
     * Returns the direction from the first point to the second in degrees, with screen y growing
     * downward, so straight up is 90. angleBetween supplies the angle to the horizontal, which is
     * then mapped by quadrant: up-right keeps it, up-left is 180 minus it, down-left is 180 plus
     * it, and down-right is 360 minus it. For (0,0) to (3,-4), the vertical distance 4 over the
     * distance 5 gives asin(0.8), about 53. Equal points give 0, and a target straight to the
     * right gives 360, not 0.
     */
    public static int angle(int x1, int y1, int x2, int y2) {
        Point point = new Point(x1, y1);
        Point other = new Point(x2, y2);
        int ret = 0;
        if (x2 > x1 && y2 < y1) {
            ret = angleBetween(point, other);
        } else if (x2 < x1 && y2 < y1) {
            ret = 180 - angleBetween(point, other);
        } else if (x2 < x1 && y2 > y1) {
            ret = 180 + angleBetween(point, other);
        } else if (x2 > x1 && y2 > y1) {
            ret = 360 - angleBetween(point, other);
        } else if (x2 == x1 && y2 < y1) {
            ret = 90;
        } else if (x2 < x1 && y2 == y1) {
            ret = 180;
        } else if (x2 == x1 && y2 > y1) {
            ret = 270;
        } else if (x2 > x1 && y2 == y1) {
            ret = 360;
        }

        return ret;
    }

    public static int angleBetween(Point a, Point b) {
        int xx;

        // Identical points return 0 before any division happens.
        if (a.getX() == b.getX() && a.getY() == b.getY()) {
            return 0;
        }
        // vertical distance over straight distance gives the sine of the angle
        xx = distance(0, a.getY(), 0, b.getY());
        xx = FixedMath.toFixed(xx);
        int bottom = distance(a.getX(), a.getY(), b.getX(), b.getY());
        bottom = FixedMath.toFixed(bottom);
        // Keeps FixedMath.divide from receiving a zero divisor.
        if (bottom == 0) {
            bottom = 1;
        }
        int slop = FixedMath.divide(xx, bottom);
        int angle = (FixedMath.asin(slop));
        angle = FixedMath.toDegrees(angle);
        angle = FixedMath.toInt(angle);
        // Wraps a negative result into the 0..360 range.
        if (angle < 0) {
            return 360 - Math.abs(angle);
        }
        return angle;
    }

    /**
     * Horizontal component of a vector of length dis at the given angle. The fixed-point cosine
     * times the plain int dis stays in fixed scale, so toInt yields pixels; dis 10 at 60 degrees
     * gives about 5.
     */
    public static int offsetX(int dis, int angle) {
        int x = 0;

        int i = FixedMath.toFixed(angle);
        int j = FixedMath.cos(FixedMath.toRadians(i));

        x = j * dis;

        x = FixedMath.toInt(x);
        return x;

    }

    /**
     * Vertical component, with the sine negated because screen y grows downward. An angle of 90
     * gives -dis, pointing up, which matches angle().
     */
    public static int offsetY(int dis, int angle) {
        int y = 0;

        int i = FixedMath.toFixed(angle);
        int j = -FixedMath.sin(FixedMath.toRadians(i));
        y = j * dis;

        y = FixedMath.toInt(y);
        return y;

    }
}
