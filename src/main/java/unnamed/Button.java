package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>Represents a button component.</p>
 */
public class Button extends Component implements Focusable {

    /** Color to use for the background of this component if the <code>checked</code> field holds the value <code>true</code>. */
    private int checkedFillColor = -1;

    /** Color to use for rendering the text of the label of this component if the <code>checked</code> field holds the value
     * <code>true</code>. */
    private int checkedTextColor;

    /** Color to use for rendering the border of this component if the <code>checked</code> field holds the value
     * <code>true</code>. */
    private int checkedBorderColor;

    /** This component's border width if the <code>checked</code> field holds the value <code>true</code>. */
    private int checkedBorderWidth;

    /** Background image to use if the <code>checked</code> field holds the value <code>true</code>. */
    TileSheet checkedBackground;

    /** Foreground image to use if the <code>checked</code> field holds the value <code>true</code>. */
    private TileSheet checkedOverlay;

    /** Alignment of components and label. May be one of the values 0 (left), 1 (right) or 2 (center). */
    private int alignment;

    /** Vertical offset to use when rendering labels. May be used to push the label up or down to fit a certain graphical state. */
    private int verticalOffset;

    /** Horizontal padding to use when rendering a label that is being aligned to the left or right border. */
    private int horizontalPadding;

    /** Label to use in this component. A label is shown on top of all graphics. */
    String text;

    /** Key of the label to use when rendering this component. */
    private String textKey;

    /** Whether to show this component in the checked state. */
    boolean checked;

    /**
     * <p>Creates a new <code>Button</code> instance with the specified component name.</p>
     *
     * @param name The component's name.
     */
    public Button(String name) {
        super(name);

        // -1 marks a color as unset, and paint skips a fill or border whose color is -1.
        fillColor = -1;
        textColor = -1;
        borderColor = -1;

        checkedBorderColor = -1;
        checkedTextColor = -1;

        // Setting the alignment here only stores it, since both overlays are still null.
        setAlignment(2);
    }

    /**
     * <p>Renders this <code>Button</code> onto the specified <code>Graphics</code> instance.</p>
     *
     * @param g The <code>Graphics</code> object to paint onto.
     */
    public void paint(Graphics g) {
        if (!visible) {
            return;
        }

        // Drawing below uses coordinates relative to the button. The clip is saved after
        // translating and restored before translating back, so both happen in the same coordinate
        // space.
        g.translate(posX, posY);
        saveClip(g);

        // Clip values are relative to the button's origin. Without clipping, drawing is limited to
        // the button's own bounds.
        if (clipped) {
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        } else {
            g.setClip(0, 0, width, height);
        }

        // The checked branch draws with its own colors and never greys out, even when the button
        // is disabled.
        if (!checked) {
            // render button

            if (background != null) {
                // A background image takes precedence; the fill color is used only when no image
                // is set.
                background.paint(g);
            } else if (fillColor != -1) {
                if (enabled) {
                    g.setColor(fillColor);
                } else {
                    // Disabled buttons draw fill, label and border in the same grey, whatever
                    // colors are set.
                    g.setColor(60, 60, 60);
                }

                g.fillRoundRect(0, 0, width, height, 8, 8);
            }

            if (overlay != null) {
                overlay.paint(g);
            }

            // draw the label
            if (text != null && !text.equals("")) {
                if (enabled) {
                    g.setColor(textColor);
                } else {
                    g.setColor(60, 60, 60);
                }

                drawText(g);
            }

            // add border
            if ((borderWidth > 0) && (borderColor != -1)) {
                if (enabled) {
                    g.setColor(borderColor);
                } else {
                    g.setColor(60, 60, 60);
                }

                // Each pass draws one ring, one pixel further in. drawRoundRect covers width + 1
                // pixels, hence the -1. With width 40 and border 2 the rings are 39 and 37 wide.
                for (int i = 0; i < borderWidth; ++i) {
                    g.drawRoundRect(i, i, width - (i * 2) - 1, height - (i * 2) - 1, 8, 8);
                }
            }
        } else {
            // render checked state

            if (checkedBackground != null) {
                checkedBackground.paint(g);
            } else if (checkedFillColor != -1) {
                g.setColor(checkedFillColor);
                g.fillRoundRect(0, 0, width, height, 8, 8);
            }

            if (checkedOverlay != null) {
                checkedOverlay.paint(g);
            }

            if (text != null && !text.equals("")) {
                g.setColor(checkedTextColor);
                drawText(g);
            }

            if ((checkedBorderWidth > 0) && (checkedBorderColor != -1)) {
                g.setColor(checkedBorderColor);

                // Same inset rings as the unchecked border, sized by the checked border width.
                for (int i = 0; i < checkedBorderWidth; ++i) {
                    g.drawRoundRect(i, i, width - (i * 2) - 1, height - (i * 2) - 1, 8, 8);
                }
            }
        }

        restoreClip(g);
        g.translate(-posX, -posY);
    }

    /**
     * <p>Sets this component's position relative to its parent.</p>
     *
     * @param pX Horizontal position in pixels.
     * @param pY Vertical position in pixels.
     */
    public void setPosition(int pX, int pY) {
        // Overlay positions are recomputed after every position change. Only overlays are laid
        // out; the background is not repositioned.
        super.setPosition(pX, pY);
        setAlignment(alignment);
    }

    /**
     * <p>Moves this component by the amount of pixels specified.</p>
     *
     * @param dX Amount of pixels to move horizontally.
     * @param dY Amount of pixels to move vertically.
     */
    public final void move(int dX, int dY) {
        super.move(dX, dY);
        setAlignment(alignment);
    }

    /**
     * <p>Sets the alignment type for components and label. This may be one of the values 0 (left), 1 (right) or 2 (center).</p>
     * 
     * @param alignment The alignment type to use when rendering this component.
     */
    public final void setAlignment(int alignment) {
        // Values other than 0, 1 and 2 leave overlays where they are and draw no label.
        this.alignment= alignment;
        
        layoutChild(overlay);
        layoutChild(checkedOverlay);
    }

    /**
     * <p>Sets the horizontal padding to use when rendering components that are aligned as either left or right.</p>
     * 
     * @param horizontalPadding Padding in pixels.
     */
    public final void setHorizontalPadding(int horizontalPadding) {
        // The label uses the new padding on the next paint, but overlays move only on the next
        // setAlignment, setPosition or move call.
        this.horizontalPadding = horizontalPadding;
    }

    /**
     * <p>Sets the vertical offset, which allows to push labels up or down the button (negative values push up, positive values down).</p>
     *
     * @param verticalOffset The offset in pixels used to position labels.
     */
    public final void setVerticalOffset(int verticalOffset) {
        // As with padding, overlays pick this up only after the next layout call.
        this.verticalOffset = verticalOffset;
    }

    /**
     * <p>Sets the color to use when filling the button's background if the <code>checked</code> field holds the value
     * <code>true</code>. Note that this has no effect if a background image is used.</p>
     *
     * @param color Color to use for this component's background in RGB888 format.
     */
    public final void setCheckedFillColor(int color) {
        checkedFillColor = color;
    }

    /**
     * <p>Sets this component's unchecked background color in RGB888 format. This method has no effect if a background image is used.</p>
     * <p><strong>Note:</strong> This method also calls the <code>setCheckedFillColor</code> method with the specified color value. If you want
     * to specify a different color value for the checked state, use the <code>setCheckedFillColor</code> after calling this method.</p>
     *
     * @param color Color to use for this component's background in RGB888 format.
     */
    public final void setFillColor(int color) {
        // This overwrites the checked fill too, so a distinct checked color must be set after this
        // call.
        super.setFillColor(color);
        setCheckedFillColor(color);
    }

    /**
     * <p>Sets this component's unchecked text color in RGB888 format.</p>
     * <p><strong>Note:</strong> This method also calls the <code>setCheckedTextColor</code> method with the specified color value. If you want to
     * specify a different color value for the checked state, use the <code>setCheckedTextColor</code> after calling this method.</p>
     *
     * @param color Color to use for rendering this component's label in RGB888 format.
     */
    public final void setTextColor(int color) {
        // Same order rule as setFillColor: set a distinct checked text color afterwards.
        super.setTextColor(color);
        setCheckedTextColor(color);
    }

    /**
     * <p>Sets the color to use when drawing the button's border if the field <code>checked</code> holds the value <code>true</code>. Note that this
     * has no effect if the border width is set to zero.</p>
     *
     * @param color Color to use for this component's border in RGB888 format.
     */
    public final void setCheckedBorderColor(int color) {
        checkedBorderColor = color;
    }

    /**
     * <p>Sets this component's border width if the <code>checked</code> field holds the value <code>true</code>. Set it to zero to disable drawing a
     * border.</p>
     *
     * @param width The border width in pixels.
     */
    public final void setCheckedBorderWidth(int width) {
        checkedBorderWidth = width;
    }

    /**
     * <p>Sets the color to use when rendering this component's label if the <code>checked</code> field holds the value <code>true</code>.</p>
     *
     * @param color Color to use for rendering this component's label in RGB888 format.
     */
    public final void setCheckedTextColor(int color) {
        checkedTextColor = color;
    }

    /**
     * <p>Gets this component's background image to use when showing the component in the "checked" state.</p>
     *
     * @return The background image of this component.
     */
    public final TileSheet getCheckedBackground() {
        return checkedBackground;
    }

    /**
     * <p>Sets this component's background image to use when showing the component in the "checked" state.</p>
     *
     * @param background New background image to use.
     */
    public final void setCheckedBackground(TileSheet background) {
        this.checkedBackground = background;
    }

    /**
     * <p>Gets this component's foreground image to use when showing the component in the "checked" state.</p>
     *
     * @return The overlay of this component.
     */
    public final TileSheet getCheckedOverlay() {
        return checkedOverlay;
    }

    /**
     * <p>Sets this component's foreground image to use when showing the component in the "checked" state.</p>
     *
     * @param overlay New overlay to use.
     */
    public final void setCheckedOverlay(TileSheet overlay) {
        this.checkedOverlay = overlay;
        // Only the checked overlay is laid out when set. An overlay set through setOverlay keeps
        // its position until the next layout call.
        layoutChild(checkedOverlay);
    }

    /**
     * <p>Performs layouting of child UI controls (background and overlay images) using the current alignment.</p>
     *
     * @param child The child to layout.
     */
    private void layoutChild(TileSheet child) {
        // guard against uninitialized children
        if (child == null) {
            return;
        }

        // The vertical position centres the child and then adds the offset: height 20, child
        // height 12 and offset -2 give y = 2. With right alignment, width 100, child width 30 and
        // padding 4 give x = 66.
        switch (alignment) {
            case 0 : // left
                child.setPosition(horizontalPadding, ((height - child.getHeight()) / 2) + verticalOffset);
                break;

            case 2 : // center
                child.setPosition((width - child.getWidth()) / 2, ((height - child.getHeight()) / 2) + verticalOffset);
                break;

            case 1 : // right
                child.setPosition(width - child.getWidth() - horizontalPadding, ((height - child.getHeight()) / 2) + verticalOffset);
                break;
        }
    }

    /**
     * <p>Sets the text to draw using this component.</p>
     *
     * @param text Text in the currently set encoding scheme.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * <p>Sets the localized text to draw, looked up by the specified localization key.</p>
     * 
     * @param key The localization string key string.
     * @param optimize Not used by this method.
     */
    public void setLocalizedText(String key, boolean optimize) {
        textKey = key;
        // The key is kept so getTextKey can return it. The label is the translation at the time of
        // this call.
        setText(Localizer.translate(textKey));
    }

    /**
     * <p>Draws the text to the specified <code>Graphics</code> instance.</p>
     *
     * @param g <code>Graphics</code> instance to draw text onto.
     */
    private void drawText(Graphics g) {
        // Same placement rules as layoutChild, using the measured text size instead of a child's
        // size. For example, width 100 and text 40 wide, centred, give x = 30.
        switch (alignment) {
            case 0 : // left
                TextRenderer.getInstance().drawText(g, text, horizontalPadding, ((height - TextRenderer.getInstance().getTextHeight(text)) / 2) +
                        verticalOffset);
                break;

            case 2 : // center
                TextRenderer.getInstance().drawText(g, text, (width - TextRenderer.getInstance().textWidth(text)) / 2,
                        ((height - TextRenderer.getInstance().getTextHeight(text)) / 2) + verticalOffset);
                break;

            case 1 : // right
                TextRenderer.getInstance().drawText(g, text, width - horizontalPadding - TextRenderer.getInstance().textWidth(text),
                        ((height - TextRenderer.getInstance().getTextHeight(text)) / 2) + verticalOffset);
                break;
        }
    }

    /**
     * <p>Returns whether this button is shown in the checked state.</p> 
     *
     * @return <code>True</code> if the button is shown in the checked state, else <code>false</code>.
     * @see unnamed.Button#setChecked
     */
    public final boolean isChecked() {
        return checked;
    }

    /**
     * <p>Sets whether this button is shown in the checked state.</p> 
     *
     * @param checked Whether to show the button in the checked state.
     * @see unnamed.Button#isChecked
     */
    public final void setChecked(boolean checked) {
        // A disabled button is forced unchecked without any listener call, even if it was checked
        // before.
        if (!enabled) {
            this.checked = false;
            return;
        }

        if (listener != null) {
            // The listener is called only on a real change, and before the field is updated.
            // Inside the callback isChecked still returns the old state.
            if (this.checked != checked) {
                if (checked) {
                    listener.onCheck();
                } else {
                    listener.onUncheck();
                }
            }
        }

        this.checked = checked;
    }

    /**
     * <p>Notifies the listener, if any, when this component gets focused.</p>
     *
     * @param focused Whether to focus this component.
     */
    public void setFocused(boolean focused) {
        // notify listener if present
        if (focused) {
            // Losing focus does nothing; no focus state is kept here.
            if (listener != null) {
                listener.onFocus();
            }
        }
    }

    /**
     * <p>Called when this button is activated; a press focuses it, which notifies the listener.</p>
     *
     * @param pressed Whether the button was pressed.
     */
    public void onActivated(boolean pressed) {
        if (pressed) {
            setFocused(true);
        }
    }

    /**
     * <p>Does nothing: a button takes no keys of its own.</p>
     *
     * @param keyCode The key code of the key that was pressed.
     */
    public final void onKeyPressed(int keyCode) {
    }

    /**
     * <p>Always false.</p>
     */
    public final boolean isFocusable() {
        return false;
    }

    /**
     * <p>Returns the label key used by this component.</p>
     *
     * @return The <code>String</code> key for looking up this component's label in the currently selected language.
     */
    public final String getTextKey() {
        return textKey;
    }
}
