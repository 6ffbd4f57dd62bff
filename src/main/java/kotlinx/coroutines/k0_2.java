/* kotlinx.coroutines.Dispatchers under its obfuscated name: a = the Dispatchers object (read to initialise the class before Dispatchers.IO). */
package kotlinx.coroutines;

public final class k0_2 {
    private k0_2() {
    }

    public static final Dispatchers a = Dispatchers.INSTANCE;
}
