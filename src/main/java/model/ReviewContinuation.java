/*
 * The type of DatagramTransport.buffer, a field of a key-parameter copy that nothing reads or writes;
 * the first commit holds no member of this type, so it has none.
 */
package model;

public class ReviewContinuation {
}
