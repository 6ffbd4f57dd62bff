/*
 * Three shared parameter-set constants, each identified by its name string; the key classes take
 * one of these in their constructors.
 */
package hqc;

public final class HqcParameters {
    public static final HqcParameters HQC128 = new HqcParameters("hqc-128", 384);
    public static final HqcParameters HQC192 = new HqcParameters("hqc-192", 640);
    public static final HqcParameters HQC256 = new HqcParameters("hqc-256", 640);
    public final String name;

    public HqcParameters(String name, int sk) {
        this.name = name;
        Math.ceil(sk / 128);
    }
}
