/*
 * Wraps an HttpPayload's byte stream and content-type header as a q2_2 request body: a() reports
 * the length, b() the media type and c() copies the bytes into a sink. All three use the same
 * stream, so after c() has drained it, a() finds nothing available and returns -1.
 */
package app.request;

import com.aliyun.tea.TeaRequest;

import com.google.android.gms.internal.mlkit_vision_barcode.je;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public final class InputStreamRequestBody extends RequestBody {
	public final InputStream content;
	public final String contentType;

	public InputStreamRequestBody(TeaRequest response) {
		this.content = response.body;
		// Looked up by the exact key "content-type", so a missing entry leaves contentType null.
		this.contentType = (String) response.headers.get("content-type");
	}

	@Override
	public final long contentLength() {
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
	public final MediaType contentType() {
		String contentType = this.contentType;
		if (je.a(contentType)) {
			if (this.content == null) {
				return null;
			}
			// With a body but no usable header, JSON in UTF-8 is assumed; with neither, b()
			// returns null.
			return MediaType.parse("application/json; charset=UTF-8;");
		}
		return MediaType.parse(contentType);
	}

	@Override
	public final void writeTo(BufferedSink sink) {
		try {
			InputStream inputStream = this.content;
			if (inputStream != null) {
				// Copies in 4096-byte chunks until read returns -1, passing only the count
				// actually read to the sink.
				byte[] bArr = new byte[4096];
				while (true) {
					int read = inputStream.read(bArr);
					if (read != -1) {
						sink.write(bArr, 0, read);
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
