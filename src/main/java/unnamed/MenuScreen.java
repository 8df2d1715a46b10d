package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.rennolix.efw.manager.BaseScreen;
import com.rennolix.efw.manager.ComponentListener;
import com.rennolix.efw.manager.ScreenCommand;

/**
 * A menu screen: its components, laid out by its camera, and the focus moved over its visible,
 * enabled buttons, ad panels and text boxes by the framework key codes.
 */
public class MenuScreen extends BaseScreen {

    /** Space between laid out components, in pixels. */
    private static final int GAP = 4;

    private final String name;
    /** Second screen attribute of the menu XML, kept as given. */
    private final int value;
    private final Vector<Component> components = new Vector<Component>();
    private final Hashtable<Integer, ScreenCommand> actionMap = new Hashtable<Integer, ScreenCommand>();
    /**
     * Used until setLayout(Camera) replaces it; setLayout(int) changes whichever camera is
     * current.
     */
    private Camera camera = new Camera();
    private ComponentListener listener;
    /** Index of the focused component in components, -1 for none. */
    private int focus = -1;
    private String font;
    private int textOrientation;
    private int writerType;
    /** Run by a CallbackTask when set. */
    Action callback;

    public MenuScreen(String id) {
        this(id, 0);
    }

    public MenuScreen(String id, int value) {
        name = id;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    /**
     * Adds a component and lays the screen out again; null is ignored.
     */
    public final void add(Component component) {
        if (component != null) {
            components.addElement(component);
            // Every add lays out again, so auto-positioned components move as more are added.
            layout();
        }
    }

    /**
     * Uses the camera's clip and layout type to lay out the components.
     */
    public final void setLayout(Camera camera) {
        this.camera = camera;
        layout();
    }

    /**
     * Sets the layout type of the current camera.
     */
    public final void setLayout(int layoutType) {
        camera.setLayoutType(layoutType);
        layout();
    }

    public final Component getComponent(String id) {
        for (int i = 0; i < components.size(); i++) {
            Component c = components.elementAt(i);
            if (c.getName().equals(id)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Returns the first text box of this screen, or null.
     */
    public final TextBox getTextBox() {
        for (int i = 0; i < components.size(); i++) {
            if (components.elementAt(i) instanceof TextBox) {
                return (TextBox) components.elementAt(i);
            }
        }
        return null;
    }

    /**
     * Returns the focused item if it is a button, else null.
     */
    public final Button getFocusedItem() {
        if (focus >= 0 && components.elementAt(focus) instanceof Button) {
            return (Button) components.elementAt(focus);
        }
        return null;
    }

    public final void setListener(ComponentListener listener) {
        this.listener = listener;
    }

    public final Hashtable<Integer, ScreenCommand> getActionMap() {
        return actionMap;
    }

    public final void setFont(String font) {
        this.font = font;
    }

    public final void setTextOrientation(int orientation) {
        textOrientation = orientation;
    }

    public final void setWriterType(int type) {
        writerType = type;
    }

    public void onEnter(int id) {
        // Focus goes to the first focusable item only when none is set, so re-entering keeps the
        // previous focus.
        if (focus < 0) {
            moveFocus(1);
        }
        if (listener != null) {
            listener.onFocusGained();
        }
    }

    public void onExit(int id) {
        if (listener != null) {
            listener.onFocusLost();
        }
    }

    public void render(Graphics g) {
        for (int i = 0; i < components.size(); i++) {
            Component c = components.elementAt(i);
            if (c.visible) {
                c.paint(g);
            }
        }
    }

    public void update() {
    }

    /**
     * Keys: 202/221 and 204/223 move the focus back, 208/222 and 206/224 forward, 205/225/-203
     * activate the focused item. A text box in edit mode takes all keys until it leaves it.
     */
    public void onKeyPressed(int keyCode) {
        Component item = focus >= 0 ? components.elementAt(focus) : null;
        // Checked before the switch, so in edit mode the navigation keys also go to the text box.
        if (item instanceof TextBox && ((TextBox) item).isHighlighted()) {
            ((TextBox) item).onKey(keyCode);
            return;
        }
        switch (keyCode) {
            case 202:
            case 221:
            case 204:
            case 223:
                moveFocus(-1);
                break;
            case 208:
            case 222:
            case 206:
            case 224:
                moveFocus(1);
                break;
            case 205:
            case 225:
            case -203:
                if (item instanceof Button) {
                    ((Button) item).onActivated(true);
                } else if (item instanceof AdPanel) {
                    ((AdPanel) item).onActivated(true);
                } else if (item instanceof TextBox) {
                    ((TextBox) item).setHighlighted(true);
                }
                break;
        }
    }

    private boolean isFocusable(Component c) {
        return c.visible && c.enabled && (c instanceof Button || c instanceof AdPanel || c instanceof TextBox);
    }

    /**
     * Moves the focus to the next focusable item in the given direction, wrapping around.
     */
    private void moveFocus(int step) {
        int n = components.size();
        // With no focus, a forward search starts at index 0 and a backward one at the last index.
        // Example: n 5, step -1 gives ((0 - 1) % 5 + 5) % 5 = 4.
        int start = focus >= 0 ? focus : (step > 0 ? -1 : 0);
        for (int i = 1; i <= n; i++) {
            // Java's % keeps the left side's sign; adding n and taking % again keeps next in
            // 0..n-1. n is never 0 here, as the loop would not run.
            int next = ((start + step * i) % n + n) % n;
            // Coming round to the current item ends the search with focus unchanged.
            if (next == focus) {
                return;
            }
            if (isFocusable(components.elementAt(next))) {
                // The old item is unchecked while still focused: its listener looks it up through
                // getFocusedItem.
                highlight(false);
                focus = next;
                highlight(true);
                return;
            }
        }
    }

    private void highlight(boolean on) {
        if (focus < 0) {
            return;
        }
        Component item = components.elementAt(focus);
        if (item instanceof Button) {
            ((Button) item).setChecked(on);
        } else if (item instanceof AdPanel) {
            ((AdPanel) item).setSelected(on);
        } else if (item instanceof TextBox) {
            ((TextBox) item).setFocused(on);
        }
    }

    /**
     * Places the visible components whose selectable (auto_pos) flag is set inside the camera
     * clip, by the camera's layout type: 0 elliptical, 1 free, 2 flow (columns top to bottom),
     * 3/4/5 one row at top/centre/bottom, 6/7/8 one column left/centre/right, 9/10 diagonal from
     * top-left/top-right. The others keep their position.
     */
    private void layout() {
        Vector<Component> items = new Vector<Component>();
        for (int i = 0; i < components.size(); i++) {
            Component c = components.elementAt(i);
            // Only visible components are placed, so components hidden at layout time keep their
            // position.
            if (c.selectable && c.visible) {
                items.addElement(c);
            }
        }
        int n = items.size();
        int type = camera.layoutType;
        int x = camera.clipX;
        int y = camera.clipY;
        int w = camera.clipWidth;
        int h = camera.clipHeight;
        if (n == 0 || type == 1) {
            return;
        }
        if (type == 0) {
            ProjectionTransform t = camera.transform;
            if (t == null) {
                return;
            }
            // angles from angle_start to angle_end; a full turn leaves a gap after the last item
            int span = camera.angleEnd - camera.angleStart;
            // A span that is a multiple of 360 divides by n so the last item does not land on the
            // first; otherwise by n - 1 so it ends at angleEnd. Example: 0 to 180, 3 items: 0, 90,
            // 180; 0 to 360, 4 items: 0, 90, 180, 270.
            int steps = span % 360 == 0 ? n : Math.max(1, n - 1);
            for (int i = 0; i < n; i++) {
                Component c = items.elementAt(i);
                int angle = camera.angleStart + span * i / steps;
                c.setPosition(x + t.projectX(angle) - c.width / 2, y + t.projectY(angle) - c.height / 2);
            }
        } else if (type == 2) {
            // first pass: columns and their widths, second pass: positions, columns centred
            int[] column = new int[n];
            // At most one column per item, so n entries always suffice.
            int[] columnWidth = new int[n];
            int col = 0;
            int top = 0;
            for (int i = 0; i < n; i++) {
                Component c = items.elementAt(i);
                // top > 0 puts an item taller than the clip in a column of its own instead of
                // leaving an empty column before it.
                if (top > 0 && top + c.height > h) {
                    col++;
                    top = 0;
                }
                column[i] = col;
                columnWidth[col] = Math.max(columnWidth[col], c.width);
                top += c.height + GAP;
            }
            // Gaps between columns only; left goes below x when the columns are wider than the
            // clip.
            int total = GAP * col;
            for (int i = 0; i <= col; i++) {
                total += columnWidth[i];
            }
            int left = x + (w - total) / 2;
            top = y;
            for (int i = 0; i < n; i++) {
                Component c = items.elementAt(i);
                if (i > 0 && column[i] != column[i - 1]) {
                    left += columnWidth[column[i - 1]] + GAP;
                    top = y;
                }
                c.setPosition(left + (columnWidth[column[i]] - c.width) / 2, top);
                top += c.height + GAP;
            }
        } else if (type <= 8) {
            // one row or column, centred along it
            boolean row = type <= 5;
            int total = GAP * (n - 1);
            for (int i = 0; i < n; i++) {
                Component c = items.elementAt(i);
                total += row ? c.width : c.height;
            }
            int pos = row ? x + (w - total) / 2 : y + (h - total) / 2;
            // side 0, 1, 2 puts items at the start, middle or end across the line, e.g. type 4
            // gives y + (h - c.height) / 2.
            int side = (type - 3) % 3;
            for (int i = 0; i < n; i++) {
                Component c = items.elementAt(i);
                if (row) {
                    c.setPosition(pos, y + (h - c.height) * side / 2);
                    pos += c.width + GAP;
                } else {
                    c.setPosition(x + (w - c.width) * side / 2, pos);
                    pos += c.height + GAP;
                }
            }
        } else {
            // spread evenly from one top corner to the opposite bottom corner
            for (int i = 0; i < n; i++) {
                Component c = items.elementAt(i);
                // Example: w 100, item width 20, three items: dx 0, 40, 80. A single item sits in
                // the starting corner.
                int dx = n > 1 ? (w - c.width) * i / (n - 1) : 0;
                int dy = n > 1 ? (h - c.height) * i / (n - 1) : 0;
                // Type 9 runs from the left; 10, and any larger type, from the right.
                c.setPosition(type == 9 ? x + dx : x + w - c.width - dx, y + dy);
            }
        }
    }
}
