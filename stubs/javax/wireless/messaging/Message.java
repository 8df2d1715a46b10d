// Stand-in for the WMA (JSR 120) API the phone provides, absent from the emulator; compile time only.
package javax.wireless.messaging;

public interface Message {
}
