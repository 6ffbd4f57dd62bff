package transport;

public abstract class Transport extends base.BaseParams {
    public final String name;

    public Transport(boolean pesudo, String name) {
        super(pesudo);
        this.name = name;
    }
}
