// BackendRegistry.java (datatransport's package-private MetadataBackendRegistry) waits whole: every member reads its package-private BackendFactoryProvider (BackendFactoryLookup) or CreationContextFactory (BackendContextHolder, its private clocks and context).
/*
 * Creates transport backends by name on first request and caches them. getBackend first checks the
 * map. On a miss it asks the factory lookup built from the context, and if a factory exists it
 * builds the backend from a request that carries the holder's context, both helpers and the name.
 */
package app.transport;

import android.content.Context;

import androidx.appcompat.app.BackendContextHolder;

import app.backends.BackendFactoryLookup;
import app.device.DeviceHelper;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class BackendRegistry {
  public final HashMap<String, TransportBackend> backends;
  public final BackendFactoryLookup factories;
  public final BackendContextHolder creationContext;

  public BackendRegistry(Context context, BackendContextHolder contextHolder) {
      this.factories = new BackendFactoryLookup(context);
      this.backends = new HashMap<>();
      this.creationContext = contextHolder;
  }

  /**
   * Synchronized, so two threads asking for the same name cannot both create and store a backend;
   * each name is built at most once per registry.
   */
  public final synchronized TransportBackend getBackend(String backendName) {
    if (this.backends.containsKey(backendName)) {
      return (TransportBackend) this.backends.get(backendName);
    }
    final CctBackendFactory factory = this.factories.findFactory(backendName);
    // When no factory exists it returns null without caching anything, so the lookup is tried
    // again on the next call.
    if (factory == null) {
      return null;
    }
    BackendContextHolder contextHolder = this.creationContext;
    final TransportBackend backend = factory.create(new BackendRequest((Context) contextHolder.context, (DeviceHelper) contextHolder.primaryHelper, (DeviceHelper) contextHolder.secondaryHelper, backendName));
    this.backends.put(backendName, backend);
    return backend;
  }
}
