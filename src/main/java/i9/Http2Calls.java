// Reaches Http2Connection's Kotlin-internal close(connectionCode, streamCode, cause) from Java,
// where it is public under its mangled name.
package i9;

import java.io.IOException;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

public final class Http2Calls {
    private Http2Calls() {}

    public static void close(Http2Connection connection, ErrorCode connectionCode, ErrorCode streamCode, IOException cause) {
        connection.close$okhttp(connectionCode, streamCode, cause);
    }
}
