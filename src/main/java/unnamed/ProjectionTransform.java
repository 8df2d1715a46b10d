package unnamed;

public final class ProjectionTransform {

    /** Fixed-point factor converting degrees to radians. */
    private static final int RADIANS_PER_DEGREE = FixedMath.divide(205887, FixedMath.toFixed(180));
    /** base x coordinate */
    private int baseX;
    /** base y coordinate */
    private int baseY;
    /** rotation angle */
    private int rotation;
    /** scale applied to the cosine part */
    private int axisX;
    /** scale applied to the sine part */
    private int axisY;

    /**
     * Sets the two scales of the projection.
     *
     * @param _iX scale applied to the cosine part
     * @param _iY scale applied to the sine part
     */
    public final void setAxis(int _iX, int _iY) {
        axisX = FixedMath.toFixed(_iX);
        axisY = FixedMath.toFixed(_iY);
    }

    public final void setRotation(int _iRotation) {
        rotation = FixedMath.toFixed(_iRotation);
    }

    public final void setBase(int _iX, int _iY) {
        baseX = FixedMath.toFixed(_iX);
        baseY = FixedMath.toFixed(_iY);
    }

    /**
     * Both inputs are negated before cos and sin, so increasing degrees turn in the opposite
     * sense.
     */
    public final int projectX(int _iZ) {
        int angle = -FixedMath.multiply(rotation, RADIANS_PER_DEGREE);
        int z = -FixedMath.multiply(FixedMath.toFixed(_iZ), RADIANS_PER_DEGREE);
        // The x result is baseX plus axisX*cos(z)*cos(r) minus axisY*sin(z)*sin(r), which is not a
        // plain rotation.
        int cosPart = baseX + FixedMath.multiply(axisX, FixedMath.multiply(FixedMath.cos(z), FixedMath.cos(angle)));
        int sinPart = FixedMath.multiply(axisY, FixedMath.multiply(FixedMath.sin(z), FixedMath.sin(angle)));
        return FixedMath.toInt(cosPart - sinPart);
    }

    public final int projectY(int _iZ) {
        int angle = -FixedMath.multiply(rotation, RADIANS_PER_DEGREE);
        int z = -FixedMath.multiply(FixedMath.toFixed(_iZ), RADIANS_PER_DEGREE);
        // Both projections scale their cosine terms by axisX, and projectY adds its sine term
        // where projectX subtracts it.
        int cosPart = baseY + FixedMath.multiply(axisX, FixedMath.multiply(FixedMath.cos(z), FixedMath.sin(angle)));
        int sinPart = FixedMath.multiply(axisY, FixedMath.multiply(FixedMath.sin(z), FixedMath.cos(angle)));
        return FixedMath.toInt(cosPart + sinPart);
    }
}
