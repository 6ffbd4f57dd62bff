/*
 * The barcode scan's holder (BarcodeResultHandler): the time of the last accepted scan, which the
 * handler sets to its cooldown (a), and the scan callback the handler hands each code to (c).
 */
package androidx.compose.foundation.lazy.layout;

public final class q1_2 {
    public long a;
    public Object c;
}
