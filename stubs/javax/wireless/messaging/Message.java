// Stand-in for the WMA (JSR 120) API the phone provides, absent from the emulator; interfaces only, nothing here implements them.
package javax.wireless.messaging;

/**
 * Empty here, unlike the JSR 120 Message interface, which declares getAddress, setAddress and
 * getTimestamp.
 */
public interface Message {
}
