package unnamed;

/**
 * Blends two RGB888 colours.
 */
public final class ColorInterpolator {

    private ColorInterpolator() {
    }

    /**
     * Returns the colour step/steps of the way from one colour to another, per channel.
     *
     * @param from  The colour at step 0.
     * @param to    The colour at the last step.
     * @param step  The current step.
     * @param steps The number of steps.
     * @return The blended colour in RGB888 format.
     */
    public static int interpolate(int from, int to, int step, int steps) {
        int color = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int a = (from >> shift) & 0xFF;
            int b = (to >> shift) & 0xFF;
            // Integer division truncates: 0 to 255 at step 1 of 3 gives 85. steps must not be 0;
            // the top byte is dropped.
            color |= (a + (b - a) * step / steps) << shift;
        }
        return color;
    }
}
