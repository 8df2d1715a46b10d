package unnamed;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Thrown by {@link XmlParser} when a configuration file is not well-formed.
 */
public final class XmlParseException extends XmlPullParserException {

    /**
     * @param message The parser's error message.
     */
    public XmlParseException(String message) {
        // The message is passed unchanged to XmlPullParserException.
        super(message);
    }
}
