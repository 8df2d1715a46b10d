package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * kXML pull parser used for the configuration files. It reports errors as
 * {@link XmlParseException} and skips whitespace-only text, so the files may be indented.
 */
public final class XmlParser extends KXmlParser {

    /**
     * Each override catches kXML's XmlPullParserException and rethrows it through wrap, so callers
     * only handle XmlParseException and IOException.
     */
    public void setInput(Reader reader) throws XmlParseException {
        try {
            super.setInput(reader);
        } catch (XmlPullParserException e) {
            throw wrap(e);
        }
    }

    /**
     * Moves to the next event, passing over text that is only whitespace. nextText() calls this
     * method, so whitespace-only element content reads as "".
     */
    public int next() throws IOException, XmlParseException {
        try {
            int type = super.next();
            // The loop stops at the first event that is not whitespace-only text, so END_TAG and
            // END_DOCUMENT still come through. isWhitespace is only asked while the event is TEXT.
            while (type == TEXT && isWhitespace()) {
                type = super.next();
            }
            return type;
        } catch (XmlPullParserException e) {
            throw wrap(e);
        }
    }

    public String nextText() throws IOException, XmlParseException {
        try {
            return super.nextText();
        } catch (XmlPullParserException e) {
            throw wrap(e);
        }
    }

    public int getEventType() throws XmlParseException {
        try {
            return super.getEventType();
        } catch (XmlPullParserException e) {
            throw wrap(e);
        }
    }

    /**
     * Returns the exception unchanged if it already is an {@link XmlParseException}.
     */
    private static XmlParseException wrap(XmlPullParserException e) {
        // Only the message is carried into a new exception.
        return e instanceof XmlParseException ? (XmlParseException) e : new XmlParseException(e.getMessage());
    }
}
