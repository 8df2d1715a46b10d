// Stand-in for the WMA (JSR 120) API the phone provides, absent from the emulator; interfaces only, nothing here implements them.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * The JSR 120 interface also has receive, a message listener and binary messages; this one does
 * not.
 */
public interface MessageConnection extends Connection {

    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
