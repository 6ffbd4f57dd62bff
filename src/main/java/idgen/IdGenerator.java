/*
 * The nonce state SignedRequest mixes into its SignatureNonce: a per-process sequence counter and
 * the process start time as prefix, as credentials-java's ParameterHelper keeps them (private there).
 */
package idgen;

import java.util.concurrent.atomic.AtomicLong;

public final class IdGenerator {
    public static final AtomicLong counter = new AtomicLong(0);
    public static final long prefix = System.currentTimeMillis();

    private IdGenerator() {
    }
}
