/*
 * The key base the HQC key copies extend: BC's HQCKeyParameters, over the copy's own HqcParameters
 * (BC's takes its own HQCParameters, whose constructor is private). Private-ness follows the key
 * class, as BC's subclasses pass it.
 */
package crypto;

import hqc.HqcParameters;
import hqc.HqcPrivateKey;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public abstract class ReviewContinuation extends AsymmetricKeyParameter {
    public final HqcParameters params;

    protected ReviewContinuation(HqcParameters params) {
        super(false);
        this.params = params;
    }

    @Override
    public boolean isPrivate() {
        return this instanceof HqcPrivateKey;
    }
}
