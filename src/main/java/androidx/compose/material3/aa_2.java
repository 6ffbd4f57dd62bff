// TypographyKt: a = LocalTypography (internal), read with composer.consume for MaterialTheme.typography.
package androidx.compose.material3;

import androidx.compose.runtime.ProvidableCompositionLocal;

public final class aa_2 {
    private aa_2() {
    }

    public static final ProvidableCompositionLocal<Typography> a = TypographyKt.getLocalTypography();
}
