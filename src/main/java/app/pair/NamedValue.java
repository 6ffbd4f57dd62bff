/*
 * A mutable pair of a String name and an Object value, both starting null.
 */
package app.pair;

public class NamedValue {
    public String name;
    public Object value;
}
