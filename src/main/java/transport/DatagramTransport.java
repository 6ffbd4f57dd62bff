/*
 * Transport variant with public read and write positions and a buffer object, all assigned by
 * callers.
 */
package transport;

public final class DatagramTransport extends Transport {
    public int readIndex;
    public int writeIndex;
    public model.ReviewContinuation buffer;

    public DatagramTransport(boolean pesudo, String name) {
        super(pesudo, name);
    }
}
