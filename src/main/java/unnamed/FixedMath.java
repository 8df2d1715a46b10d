package unnamed;

/**
 * 16.16 fixed-point arithmetic (1.0 = 65536). Angles are in radians unless named degrees.
 * sin and cos are exact (0 or ±1.0) at 0, 90, 180 and 270 degrees given by toRadians.
 */
public final class FixedMath {

    /** pi/2 and 2*pi in 2.30, the precision of the sine series. */
    private static final long HALF_PI_30 = 1686629713L;
    private static final long TWO_PI_30 = 6746518852L;

    /** pi/180 in 2.30 and 180/pi in 16.16; finer than pi in 16.16, so 360 degrees is a full turn. */
    private static final long RADIANS_PER_DEGREE_30 = 18740330L;
    private static final long DEGREES_PER_RADIAN_16 = 3754936L;

    private FixedMath() {
    }

    public static int toFixed(int i) {
        // Only integers in -32768..32767 fit.
        return i << 16;
    }

    /**
     * Rounds to the nearest integer.
     */
    public static int toInt(int f) {
        // Adding half before the shift rounds halves up: 1.5 gives 2, -1.5 gives -1.
        return (f + 0x8000) >> 16;
    }

    public static int multiply(int a, int b) {
        // Multiplies in long so the product cannot overflow; the shift rounds toward negative
        // infinity.
        return (int) (((long) a * b) >> 16);
    }

    public static int divide(int a, int b) {
        // b of 0 throws ArithmeticException; the long division truncates toward zero.
        return (int) (((long) a << 16) / b);
    }

    /**
     * Square root. The argument is read as an unsigned 32-bit value, so toFixed of a square up to
     * 255 * 255 that overflowed into the sign bit still gives the right root.
     */
    public static int sqrt(int f) {
        // Shifting by 16 makes the integer root come out in 16.16: toFixed(4) becomes 2^34, whose
        // root 131072 is 2.0.
        long rest = (f & 0xFFFFFFFFL) << 16;
        long root = 0;
        for (long bit = 1L << 46; bit != 0; bit >>= 2) {
            if (rest >= root + bit) {
                rest -= root + bit;
                root = (root >> 1) + bit;
            } else {
                root >>= 1;
            }
        }
        return (int) root;
    }

    public static int sin(int angle) {
        return trig(angle, 0);
    }

    public static int cos(int angle) {
        return trig(angle, 1);
    }

    /**
     * Arc sine of -1.0..1.0 (clamped) by bisection over sin; the result lies in -pi/2..pi/2.
     */
    public static int asin(int f) {
        // Searches just beyond -pi/2..pi/2; arguments outside -1.0..1.0 end at those limits.
        int high = (int) (HALF_PI_30 >> 14) + 1;
        int low = -high;
        while (high - low > 1) {
            int middle = (low + high) >> 1;
            if (sin(middle) < f) {
                low = middle;
            } else {
                high = middle;
            }
        }
        return high;
    }

    /**
     * Converts fixed-point degrees to radians, rounded.
     */
    public static int toRadians(int degrees) {
        // E.g. toFixed(90) = 5898240 becomes about 102944, pi/2 in 16.16.
        return round(degrees * RADIANS_PER_DEGREE_30, 1L << 30);
    }

    /**
     * Converts fixed-point radians to degrees, rounded.
     */
    public static int toDegrees(int radians) {
        return round(radians * DEGREES_PER_RADIAN_16, 1L << 16);
    }

    /** Divides, rounding half away from zero. */
    private static int round(long value, long divisor) {
        return (int) ((value + (value < 0 ? -divisor : divisor) / 2) / divisor);
    }

    /**
     * sin(angle + quarter * pi/2): reduces the angle to -pi/4..pi/4 around a multiple of pi/2 and
     * sums the Taylor series there in 2.30.
     */
    private static int trig(int angle, int quarter) {
        // Java's % keeps the dividend's sign, so negative angles are shifted into 0..2pi.
        long a = ((long) angle << 14) % TWO_PI_30;
        if (a < 0) {
            a += TWO_PI_30;
        }
        // k is the nearest multiple of pi/2 (0..4); the & 3 below treats 4 as 0.
        int k = (int) ((a + (HALF_PI_30 >> 1)) / HALF_PI_30);
        long x = a - k * HALF_PI_30;
        k = (k + quarter) & 3;
        long x2 = (x * x) >> 30;
        // even k: sin series x - x^3/3! + ...; odd k: cos series 1 - x^2/2! + ...
        long term = (k & 1) == 0 ? x : 1L << 30;
        long sum = term;
        // The loop stops when a term rounds to 0; with |x| at most pi/4 this takes few terms.
        for (int n = (k & 1) == 0 ? 2 : 1; term != 0; n += 2) {
            // n*(n+1) is the next factorial factor: 2*3, 4*5 for sine, 1*2, 3*4 for cosine.
            term = -((term * x2) >> 30) / (n * (n + 1));
            sum += term;
        }
        if (k >= 2) {
            sum = -sum;
        }
        // Rounds 2.30 back to 16.16.
        return (int) ((sum + (1 << 13)) >> 14);
    }
}
