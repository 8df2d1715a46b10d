package unnamed;

/**
 * Receives a text to show, e.g. a server answer.
 */
public interface TextDisplay {

    void setText(String text);
}
