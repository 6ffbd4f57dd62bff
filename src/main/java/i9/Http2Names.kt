// Obfuscated names of OkHttp's HTTP/2 classes (okhttp3.internal.http2) that DeviceActionLambda's
// kind 10, a copy of Http2Connection.ReaderRunnable, uses.
package i9

import java.io.IOException
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Reader

typealias p_2 = Http2Connection
typealias t_2 = Http2Reader
typealias b_2 = ErrorCode

/** Http2Connection.close(connectionCode, streamCode, cause), internal in Kotlin, public to Java. */
fun Http2Connection.e(connectionCode: ErrorCode, streamCode: ErrorCode, cause: IOException?) =
    Http2Calls.close(this, connectionCode, streamCode, cause)

/** Http2Reader.nextFrame. */
fun Http2Reader.e(requireSettings: Boolean, handler: Http2Reader.Handler): Boolean = nextFrame(requireSettings, handler)
