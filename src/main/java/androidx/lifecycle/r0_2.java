/*
 * lifecycle statics under their obfuscated name: h = ViewModel.viewModelScope,
 * e/i = ViewTreeLifecycleOwner.get/set, f/j = ViewTreeViewModelStoreOwner.get/set.
 */
package androidx.lifecycle;

import android.view.View;

import kotlinx.coroutines.CoroutineScope;

public final class r0_2 {
    /**
     * The private constructor leaves the static methods as the class's only use.
     */
    private r0_2() {
    }

    /**
     * The scope is tied to the view model and is cancelled when it is cleared.
     */
    public static CoroutineScope h(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    /**
     * Finds the owner set on this view or its nearest ancestor; null when none is set.
     */
    public static LifecycleOwner e(View view) {
        return ViewTreeLifecycleOwner.get(view);
    }

    /**
     * e and f on this view and its descendants then find the owner set here.
     */
    public static void i(View view, LifecycleOwner owner) {
        ViewTreeLifecycleOwner.set(view, owner);
    }

    public static ViewModelStoreOwner f(View view) {
        return ViewTreeViewModelStoreOwner.get(view);
    }

    public static void j(View view, ViewModelStoreOwner owner) {
        ViewTreeViewModelStoreOwner.set(view, owner);
    }
}
