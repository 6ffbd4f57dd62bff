/* kotlin.text.Charsets under its obfuscated name: b = UTF_8. */
package v8;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class a_2 {
    private a_2() {
    }

    public static final Charset b = Charsets.UTF_8;
}
