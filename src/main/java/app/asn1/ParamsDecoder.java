/*
 * Turns encoded bytes into a NavigationHolder. A parsed SentenceState gives the bytes of its first
 * two elements, any other parsed object gives its own bytes, and a parse failure gives the raw
 * input bytes.
 */
package app.asn1;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.pqc.legacy.crystals.dilithium.DilithiumParameters;
import org.bouncycastle.pqc.legacy.crystals.dilithium.DilithiumPublicKeyParameters;

public final class ParamsDecoder {
	public final int tag;

	public ParamsDecoder(int i) {
		this.tag = i;
	}

	public static DilithiumPublicKeyParameters decodeParams(DilithiumParameters continuation, ASN1BitString encoded) {
		try {
			ASN1Primitive primitive = ASN1Primitive.fromByteArray(encoded.getOctets());
			if(primitive instanceof ASN1Sequence) {
				ASN1Sequence sequence = ASN1Sequence.getInstance(primitive);
				return new DilithiumPublicKeyParameters(continuation, ASN1OctetString.getInstance(sequence.getObjectAt(0)).getOctets(), ASN1OctetString.getInstance(sequence.getObjectAt(1)).getOctets());
			}

			return new DilithiumPublicKeyParameters(continuation, ASN1OctetString.getInstance(primitive).getOctets());
		}
		catch(Exception e) {
			return new DilithiumPublicKeyParameters(continuation, encoded.getOctets());
		}
	}
}
