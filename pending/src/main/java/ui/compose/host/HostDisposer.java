// HostDisposer.java waits whole: the result of BackHandler's private LifecycleStartEffect lambda over ComposeHostHolder (which waits), built only by ScreenEffect index 1.
/*
 * Keeps a ComposeHostHolder. disable passes false first to the holder's handler and then to its
 * callbacks.
 */
package ui.compose.host;

public final class HostDisposer {
    public final ComposeHostHolder host;

    public HostDisposer(m3.c_2 source, ComposeHostHolder host) {
        super();
        this.host = host;
    }

    public final void disable() {
        ComposeHostHolder holder = this.host;
        holder.handler.e(false);
        holder.callbacks.f(false);
    }
}
