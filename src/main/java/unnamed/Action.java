package unnamed;

/**
 * A step run when some work is done, e.g. after images have loaded.
 */
public interface Action {

    void execute();
}
