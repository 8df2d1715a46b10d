package unnamed;

public final class Camera {

    int level = 1;
    ProjectionTransform transform;
    int offsetX;
    int offsetY;
    int clipX = 0;
    int clipY = 0;
    /**
     * The clip size is read from Screen when the camera is built, so it stays 0 unless the view
     * was set first.
     */
    int clipWidth = Screen.getInstance().getViewX();
    int clipHeight = Screen.getInstance().getViewY();

    public Camera() {
        offsetX = 0;
        offsetY = 360;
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

    public final void setOffset(int _iOffsetX, int _iOffsetY) {
        offsetX = _iOffsetX;
        offsetY = _iOffsetY;
    }

    /**
     * Only values above 11 are rejected, and zero or negative levels are accepted.
     */
    public final void setLevel(int level) {

        if (level > 11) {
            throw new IllegalArgumentException();
        }
        this.level = level;

    }
}
