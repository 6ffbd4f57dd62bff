/*
 * Base for transports; passes the boolean pesudo flag to the key-parameter superclass and keeps a
 * final name.
 */
package transport;

public abstract class Transport extends org.bouncycastle.crypto.params.AsymmetricKeyParameter {
    public final String name;

    public Transport(boolean pesudo, String name) {
        super(pesudo);
        this.name = name;
    }
}
