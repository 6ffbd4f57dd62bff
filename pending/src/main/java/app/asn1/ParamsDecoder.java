/*
 * Turns encoded bytes into a NavigationHolder. A parsed SentenceState gives the bytes of its first
 * two elements, any other parsed object gives its own bytes, and a parse failure gives the raw
 * input bytes.
 */
package app.asn1;

import app.encoding.EncodedObject;
import app.encoding.ErrorResult;
import app.encoding.ResultStatus;
import app.encoding.SentenceState;
import app.params.NavigationHolder;
import app.params.ReviewContinuation;

public final class ParamsDecoder {
	public final int tag;

	public ParamsDecoder(int i) {
		this.tag = i;
	}

	public static NavigationHolder decodeParams(ReviewContinuation continuation, ErrorResult encoded) {
		try {
			EncodedObject primitive = EncodedObject.parse(encoded.toBytes());
			if(primitive instanceof SentenceState) {
				SentenceState sequence = SentenceState.from(primitive);
				return new NavigationHolder(continuation, ResultStatus.from(sequence.get(0)).bytes, ResultStatus.from(sequence.get(1)).bytes);
			}

			return new NavigationHolder(continuation, ResultStatus.from(primitive).bytes);
		}
		catch(Exception e) {
			return new NavigationHolder(continuation, encoded.toBytes());
		}
	}
}
