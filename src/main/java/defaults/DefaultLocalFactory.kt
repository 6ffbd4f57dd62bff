/*
 * Default-value factories of composition locals that must be provided, chosen by kind. Kind 2 is
 * the lifecycle owner's: reading it without a provider fails.
 */
package defaults

import androidx.lifecycle.LifecycleOwner

class DefaultLocalFactory(private val kind: Int) : () -> LifecycleOwner? {
    override fun invoke(): LifecycleOwner? = error("CompositionLocal LocalLifecycleOwner not present")
}
