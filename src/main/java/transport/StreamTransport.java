/*
 * Transport variant with public read and write positions, a buffer, and listener and handler
 * slots, all assigned by callers after construction.
 */
package transport;

import model.Handler;
import model.ManagerResult;

public final class StreamTransport extends Transport {
    public int readIndex;
    public int writeIndex;
    public model.ErrorResult buffer;
    public ManagerResult listener;
    public Handler handler;

    public StreamTransport(boolean pesudo, String name) {
        super(pesudo, name);
    }
}
