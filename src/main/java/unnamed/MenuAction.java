package unnamed;

/**
 * An action run on a menu request.
 */
public interface MenuAction {

    /**
     * Takes no arguments, so an implementation carries any state it needs.
     */
    void execute();
}
