/*
 * Wraps an HttpPayload's byte stream and content-type header as a q2_2 request body: a() reports
 * the length, b() the media type and c() copies the bytes into a sink. All three use the same
 * stream, so after c() has drained it, a() finds nothing available and returns -1.
 */
package app.request;

import app.http.HttpPayload;

import com.google.android.gms.internal.mlkit_vision_barcode.je;
import com.google.android.gms.internal.mlkit_vision_barcode.o2_2;
import com.google.android.gms.internal.mlkit_vision_barcode.q2_2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.regex.Pattern;

import okhttp3.w_2;

import okio.d0_2;

public final class InputStreamRequestBody extends q2_2 {
	public final ByteArrayInputStream content;
	public final String contentType;

	public InputStreamRequestBody(HttpPayload response) {
		this.content = response.body;
		// Looked up by the exact key "content-type", so a missing entry leaves contentType null.
		this.contentType = (String) response.headers.get("content-type");
	}

	@Override
	public final long a() {
		try {
			InputStream inputStream = this.content;
			// An absent or drained stream reports -1 rather than 0; a stream with 120 bytes left
			// reports 120.
			if (inputStream == null || inputStream.available() <= 0) {
				return -1;
			}
			return (long) inputStream.available();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public final w_2 b() {
		String contentType = this.contentType;
		if (je.a(contentType)) {
			if (this.content == null) {
				return null;
			}
			Pattern pattern = w_2.b;
			// With a body but no usable header, JSON in UTF-8 is assumed; with neither, b()
			// returns null.
			return o2_2.b("application/json; charset=UTF-8;");
		}
		Pattern pattern2 = w_2.b;
		return o2_2.b(contentType);
	}

	@Override
	public final void c(d0_2 sink) {
		try {
			InputStream inputStream = this.content;
			if (inputStream != null) {
				// Copies in 4096-byte chunks until read returns -1, passing only the count
				// actually read to the sink.
				byte[] bArr = new byte[4096];
				while (true) {
					int read = inputStream.read(bArr);
					if (read != -1) {
						sink.i(read, bArr);
					} else {
						return;
					}
				}
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
