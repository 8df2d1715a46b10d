package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for named UI elements. Fields are package-private, so subclasses and other code in
 * the package read and write them directly.
 */
public abstract class Component {

    /** Component name. */
    String name;

    /** Component height in pixels. */
    int height;

    /** Component width in pixels. */
    int width;

    /** X-position relative to the possibly present parent UI control. */
    int posX;
    
    /** Y-position relative to the possibly present parent UI control. */
    int posY;

    /** Enables or disables this component. */
    boolean enabled;

    /** Flag indicating whether to render this component or not. */
    boolean visible;

    /** Flag to check whether this component should automatically size itself depending on its current background and overlay
     * settings. */
    boolean autoSize;

    /** Flag to check whether this component is selectable. */
    boolean selectable;

    /** Background color of this widget in RGB888 format which is being used when no <code>backround</code> image is set. */
    int fillColor;

    /** Color to use for rendering the text of the label if this component in RGB888 format. */
    int textColor;

    /** Color to use for rendering this component's border in RGB888 format. */
    int borderColor;

    /** This component's border width in pixels. Set to zero to disable drawing a border. */
    int borderWidth;

    /** This component's background image. This may be set to <code>null</code> which results in a solid background color being used. */
    TileSheet background;

    /** An overlay image rendered on top of the main <code>background</code> image, useful to set different styles for different states of this button.
     * */
    TileSheet overlay;

    /** Temporarily used storage for the horizontal coordinate of the clipping rectangle. */
    private int savedClipX;

    /** Temporarily used storage for the vertical coordinate of the clipping rectangle. */
    private int savedClipY;

    /** Temporarily used storage for the clipping rectangle width. */
    private int savedClipWidth;

    /** Temporarily used storage for the clipping rectangle height. */
    private int savedClipHeight;

    /** The upper left x-coordinate of the clipping region. */
    protected int clipX;

    /** The upper left y-coordinate of the clipping region. */
    protected int clipY;

    /** The clipping width. */
    protected int clipWidth;

    /** The clipping height. */
    protected int clipHeight;

    /** Flag to check whether clipping is enabled or disabled. */
    protected boolean clipped;

    /** Temporarily used storage for the drawing color. */
    private int savedColor;

    /** Temporarily used storage for the stroke line style. */
    private int savedStrokeStyle;

    /** Listener for the focus events. This listener is being notified when this button is focused, selected or changes state. */
    com.rennolix.efw.manager.ComponentListener listener;

    /** Commands run on this component's events, keyed by the action type (1 performed, 2 selected, 3 deselected, 4 value changed). */
    private final Hashtable<Integer, com.rennolix.efw.manager.ScreenCommand> actionMap = new Hashtable<Integer, com.rennolix.efw.manager.ScreenCommand>();

    /**
     * <p>Creates a new <code>Component</code> instance with the specified name.</p>
     *
     * @param name The component's name.
     * @throws NullPointerException If the name is <code>null</code>.
     * @throws IllegalArgumentException If the name is empty.
     */
    public Component(String name) {
        // The name must be non-null and non-empty.
        if (name == null) {
            throw new NullPointerException();
        } else if (name.equals("")) {
            throw new IllegalArgumentException();
        }

        this.name = name;

        // components are enabled by default
        visible = true;
        enabled = true;
        selectable = true;

        // components automatically size themselves by default
        autoSize = true;

        // default border and fill colours
        borderWidth = 1;
        // -1 marks a color as unset; Button skips a fill or border whose color is -1.
        borderColor = -1;
        fillColor = -1;
        textColor = -1;

        // other default settings
        width = 100;
        height = 20;
    }

    /**
     * <p>Returns this component's {@link com.rennolix.efw.manager.ComponentListener} instance. The listener is notified when this component undergoes
     * an action, which depends on the component in question.</p>
     *
     * @return The UI event listener used, or <code>null</code> if no listener has been set.
     * @see com.rennolix.efw.manager.ComponentListener
     * @see unnamed.Component#setListener
     */
    public final com.rennolix.efw.manager.ComponentListener getListener() {
        return listener;
    }

    /**
     * <p>Sets this component's {@link com.rennolix.efw.manager.ComponentListener} instance. The listener is notified when this component undergoes an action,
     * which depends on the component in question.</p>
     *
     * @param listener The UI event listener to use.
     * @see com.rennolix.efw.manager.ComponentListener
     * @see unnamed.Component#getListener
     */
    public final void setListener(com.rennolix.efw.manager.ComponentListener listener) {
        this.listener = listener;
    }

    /**
     * <p>Returns the commands run on this component's events, keyed by the action type. A later command for a type
     * replaces the earlier one.</p>
     *
     * @return The action table.
     */
    public final Hashtable<Integer, com.rennolix.efw.manager.ScreenCommand> getActionMap() {
        // This is the live table, not a copy. Callers add or replace commands directly, one per
        // action type.
        return actionMap;
    }

    /**
     * <p>Sets whether this component is selectable.</p>
     *
     * @param selectable Whether this component may be selected.
     */
    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * <p>Returns this component's background image.</p>
     *
     * @return The background image or <code>null</code>.
     */
    public final TileSheet getBackground() {
        return background;
    }

    /**
     * <p>Sets this component's background image.</p>
     *
     * @param background The background image to use.
     */
    public void setBackground(TileSheet background) {
        this.background = background;

        // The size is taken from the larger of both images so neither is cut off: a 40x20
        // background with a 30x24 overlay gives 40x24. Setting null, or turning autoSize on later,
        // leaves the size unchanged.
        if (autoSize && background != null) {
            width = overlay == null ? background.getWidth() : Math.max(overlay.getWidth(), background.getWidth());
            height = overlay == null ? background.getHeight() : Math.max(overlay.getHeight(), background.getHeight());
        }
    }

    /**
     * <p>Sets this component's fill color in RGB888 format. This background color is being used when no background image is set.</p>
     * <p>The component's text -- if any -- will always be drawn on top of the background.</p>
     *
     * @param color The background color to use in RGB888 format.
     * @see unnamed.Component#setBackground
     */
    public void setFillColor(int color) {
        fillColor = color;
    }

    /**
     * <p>Sets this component's border color in RGB888 format. This setting is used even when a background image is set -- the border will be drawn
     * over the background image.</p>
     *
     * @param color The border color to use.
     */
    public final void setBorderColor(int color) {
        borderColor = color;
    }

    /**
     * <p>Sets this component's border width in pixels. The border will be hidden if this component's border width is set to zero.</p>
     *
     * @param width The border width to use.
     */
    public final void setBorderWidth(int width) {
        borderWidth = width;
    }

    /**
     * <p>Enables or disables this component.</p>
     *
     * @param enabled Whether to enable or disable this component.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * <p>Returns this component's foreground image.</p>
     *
     * @return The overlay image or <code>null</code>.
     */
    public final TileSheet getOverlay() {
        return overlay;
    }

    /**
     * <p>Sets this component's foreground image.</p>
     *
     * @param overlay The overlay image to use.
     */
    public void setOverlay(TileSheet overlay) {
        this.overlay = overlay;

        // Same sizing rule as setBackground.
        if (autoSize && overlay != null) {
            width = background == null ? overlay.getWidth() : Math.max(overlay.getWidth(), background.getWidth());
            height = background == null ? overlay.getHeight() : Math.max(overlay.getHeight(), background.getHeight());
        }
    }

    /**
     * <p>Sets this component's color for rendering the text of its label in RGB888 format.</p>
     *
     * @param color The text color to use.
     */
    public void setTextColor(int color) {
        textColor = color;
    }

    /**
     * <p>Returns the name of this component.</p>
     *
     * @return The component's name.
     */
    public final String getName() {
        return name;
    }

    /**
     * <p>Lets you set this component to automatically size itself.</p>
     *
     * @param enable <code>True</code> to enable autosizing, else <code>false</code>.
     */
    public final void setAutoSize(boolean enable) {
        autoSize = enable;
    }

    /**
     * <p>Renders this component onto the specified <code>Graphics</code> instance.</p>
     *
     * @param g The <code>Graphics</code> object to paint onto.
     */
    public abstract void paint(Graphics g);

    /**
     * <p>Sets whether this component will be rendered or not.</p>
     *
     * @param visible <code>True</code> to render this component, else <code>false</code>.
     */
    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * <p>Returns this component's height in pixels.</p>
     *
     * @return The component's current height.
     * @see unnamed.Component#getWidth
     */
    public final int getHeight() {
        return height;
    }

    /**
     * <p>Returns this component's width in pixels.</p>
     *
     * @return The component's current width.
     * @see unnamed.Component#getHeight
     */
    public final int getWidth() {
        return width;
    }

    /**
     * <p>Manually sets this component's size.</p>
     *
     * @param w Horizontal width in pixels.
     * @param h Vertical height in pixels.
     */
    public void setSize(int w, int h) {
        // A later image set with autoSize on overwrites this size.
        width = w;
        height = h;
    }

    /**
     * <p>Returns this component's horizontal position relative to the bounding control.</p>
     *
     * @return The component's horizontal position.
     * @see unnamed.Component#getY
     */
    public final int getX() {
        return posX;
    }

    /**
     * <p>Returns this component's vertical position relative to the bounding control.</p>
     *
     * @return The component's vertical position.
     * @see unnamed.Component#getX
     */
    public final int getY() {
        return posY;
    }

    /**
     * <p>Sets this component's position relative to its parent.</p>
     *
     * @param x Horizontal position in pixels.
     * @param y Vertical position in pixels.
     */
    public void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    /**
     * <p>Moves this component by the amount of pixels specified.</p>
     *
     * @param x Amount of pixels to move horizontally.
     * @param y Amount of pixels to move vertically.
     */
    public void move(int x, int y) {
        posX += x;
        posY += y;
    }

    /**
     * <p>Saves the specificed <code>Graphic</code> objects's current color, stroke style and clipping settings.</p>
     *
     * @param g The <code>Graphics</code> instance from which to save the clip rectangle.
     */
    final void saveClip(Graphics g) {
        // Only one saved state is kept, so save and restore calls cannot be nested; a second
        // saveClip before restoreClip loses the first. Translation is not saved, so callers undo
        // it themselves.
        savedClipX = g.getClipX();
        savedClipY = g.getClipY();
        savedClipWidth = g.getClipWidth();
        savedClipHeight = g.getClipHeight();
        savedColor = g.getColor();
        savedStrokeStyle = g.getStrokeStyle();
    }

    /**
     * <p>Restore the <code>Graphics</code> object's last-saved color, stroke style and clipping rectangle settings.</p>
     *
     * @param g The <code>Graphics</code> instance to restore the clip rectangle to.
     */
    final void restoreClip(Graphics g) {
        // This restores in the coordinate space current at the time of the call, so it must come
        // before the caller undoes its translate.
        g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
        g.setColor(savedColor);
        g.setStrokeStyle(savedStrokeStyle);
    }
}
