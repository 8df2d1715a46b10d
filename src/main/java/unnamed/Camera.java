/*
 * Stores the viewing settings for one view: a clip rectangle, a start and end angle, a layout type
 * and a projection transform; it draws nothing itself.
 */
package unnamed;

public final class Camera {

    int layoutType = 1;
    ProjectionTransform transform;
    int angleStart;
    int angleEnd;
    int clipX = 0;
    int clipY = 0;
    /**
     * The default clip covers the Screen view as it is when the Camera is built. A later
     * Screen.setView does not resize existing cameras, and before any setView both sizes are 0.
     */
    int clipWidth = Screen.getInstance().getViewX();
    int clipHeight = Screen.getInstance().getViewY();

    public Camera() {
        angleStart = 0;
        angleEnd = 360;
    }

    public final int getClipHeight() {
        return clipHeight;
    }

    public final int getClipWidth() {
        return clipWidth;
    }

    public final int getClipX() {
        return clipX;
    }

    public final int getClipY() {
        return clipY;
    }



    public final void setClip(int _iX, int _iY, int _iWidth, int _iHeight) {
        clipX = _iX;
        clipY = _iY;
        clipWidth = _iWidth;
        clipHeight = _iHeight;
    }

    /**
     * Sets the transform used for projection.
     */
    public final void setTransform(ProjectionTransform transform) {
        this.transform = transform;
    }

    public final void setAngles(int _iAngleStart, int _iAngleEnd) {
        angleStart = _iAngleStart;
        angleEnd = _iAngleEnd;
    }

    /**
     * Only values above 11 are rejected, and zero or negative types are accepted.
     */
    public final void setLayoutType(int layoutType) {

        if (layoutType > 11) {
            throw new IllegalArgumentException();
        }
        this.layoutType = layoutType;

    }
}
