package unnamed;

/**
 * <p>The <code>AngleSelector</code> class implements a Control used for selecting the angle of objects in a selection mode.</p>
 */
public final class AngleSelector extends Control {

    /**
     * <p>Creates a new <code>AngleSelector</code> instance with a size of 30 by 30 pixels.</p>
     *
     * @param name The name to store this control.
     */
    public AngleSelector(String name) {
        super(name, 30, 30);
    }

    /**
     * <p>Selects the frame matching the specified angle in degrees.</p>
     *
     * @param angle The selected angle to render this sprite at.
     */
    public final void selectAngle(int angle) {
        // Sixteen frames of about 22.5 degrees each, with frame numbers running down as the angle
        // grows: 0 gives frame 4, 90 gives 0, 180 gives 12 and 270 gives 8. No wrap is applied, so
        // any angle above 349 or at most 12 lands on frame 4. That includes negatives such as -90
        // and values such as 450.
        if ((angle > 349) || (angle <= 12)) {
            setFrame(4);
        } else if ((angle > 12) && (angle <= 35)) {
            setFrame(3);
        } else if ((angle > 35) && (angle <= 57)) {
            setFrame(2);
        } else if ((angle > 57) && (angle <= 79)) {
            setFrame(1);
        } else if ((angle > 79) && (angle <= 102)) {
            setFrame(0);
        } else if ((angle > 102) && (angle <= 125)) {
            setFrame(15);
        } else if ((angle > 125) && (angle <= 147)) {
            setFrame(14);
        } else if ((angle > 147) && (angle <= 169)) {
            setFrame(13);
        } else if ((angle > 169) && (angle <= 192)) {
            setFrame(12);
        } else if ((angle > 192) && (angle <= 215)) {
            setFrame(11);
        } else if ((angle > 215) && (angle <= 237)) {
            setFrame(10);
        } else if ((angle > 237) && (angle <= 259)) {
            setFrame(9);
        } else if ((angle > 259) && (angle <= 282)) {
            setFrame(8);
        } else if ((angle > 282) && (angle <= 305)) {
            setFrame(7);
        } else if ((angle > 305) && (angle <= 327)) {
            setFrame(6);
        } else if ((angle > 327) && (angle <= 349)) {
            setFrame(5);
        }
    }
}
