package unnamed;

/**
 * A step run when some work is done, e.g. after images have loaded.
 */
public interface Callback2 {

    void execute();
}
