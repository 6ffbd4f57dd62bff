/*
 * Installs Compose content as an activity's content. If the first child of the
 * android.R.id.content container is already a ComposeView, only its content is replaced. Otherwise
 * a new ComposeView is created, the activity is registered on the decor view for any owner slot
 * still empty, and the view is set as the content view with wrap-content layout parameters.
 */
package ui.compose.host;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.r0_2;

import androidx.activity.ComponentActivity;

import com.google.android.gms.internal.mlkit_vision_barcode.ud;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class ComposeHostUtils {
    /**
     * -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so this applies wrap-content to both width and
     * height.
     */
    public static final ViewGroup.LayoutParams WRAP_CONTENT_PARAMS = new ViewGroup.LayoutParams(-2, -2);

    public static void setComposeContent(ComponentActivity context, Function2<Composer, Integer, Unit> content) {
        ViewGroup contentView = (ViewGroup) context.getWindow().getDecorView().findViewById(android.R.id.content);
        View firstChild = contentView.getChildAt(0);

        // The reuse path skips the owner setup, because that view is already in the window.
        if (firstChild instanceof ComposeView) {
            ComposeView composeView = (ComposeView) firstChild;
            // Both paths clear the parent composition context before setting content, so the
            // content is composed without a parent composition.
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
            return;
        }

        ComposeView newComposeView = new ComposeView(context);
        newComposeView.setParentCompositionContext(null);
        newComposeView.setContent(content);

        // Attach the activity as the view tree owners when none are set yet.
        View windowDecorView = context.getWindow().getDecorView();
        if (r0_2.e(windowDecorView) == null) {
            r0_2.i(windowDecorView, context);
        }
        if (r0_2.f(windowDecorView) == null) {
            r0_2.j(windowDecorView, context);
        }
        if (ud.a(windowDecorView) == null) {
            ud.b(windowDecorView, context);
        }

        // The owners are set before this call, so they are already present when the new view
        // attaches to the window.
        context.setContentView(newComposeView, WRAP_CONTENT_PARAMS);
    }
}
