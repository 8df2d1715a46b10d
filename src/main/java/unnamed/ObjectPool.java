package unnamed;

import java.util.Vector;

/**
 * Singleton store; only clearing is shown.
 */
public final class ObjectPool {

    private static final ObjectPool INSTANCE = new ObjectPool();
    private Vector items = new Vector();

    public static ObjectPool getInstance() {
        return INSTANCE;
    }

    private ObjectPool() {
    }

    public final void clear() {
        this.items.removeAllElements();
    }

}
