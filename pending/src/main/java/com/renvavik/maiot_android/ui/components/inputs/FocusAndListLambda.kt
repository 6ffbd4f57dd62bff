// FocusAndListLambda kinds 3 and 4, left out of src/: kind 3 is SaveableStateHolderImpl.SaveableStateProvider's DisposableEffect body (its private registries map g1.c_2.b/.a) and kind 4 lifecycle-runtime-compose's LifecycleStartEffect body (m3.a_2 observer, m3.c_2 scope), both returning the library's DisposableEffectResult animation.h_2.
            3 -> {
                val state = first as g1.c_2
                val key = second
                val saveableStateRegistry = third as g1.h_2
                val effect = p1 as DisposableEffectScope
                val registries = state.b
                // A key may be registered only once.
                if (registries.b(key)) {
                    throw IllegalArgumentException("Key $key was used multiple times ")
                }
                // The key is dropped from state.a before the registry is stored under it with m.
                state.a.remove(key)
                registries.m(key, saveableStateRegistry)
                // The h_2 object built from state, key and registry with tag 2 is this branch's
                // return value.
                androidx.compose.animation.h_2(state, key, saveableStateRegistry, 2)
            }

            else -> {
                val lifecycle = first as androidx.lifecycle.LifecycleOwner
                val currentState = second as m3.c_2
                val action = third as Function1<*, *>

                val effect = p1 as DisposableEffectScope
                // The same ref goes to the observer and to the returned h_2 object, so both see
                // one shared holder.
                val ref = kotlin.jvm.internal.w_2()

                val lifecycleObserver = m3.a_2(currentState, ref, action)

                // The observer is attached while the effect runs. The h_2 value with tag 3
                // returned below carries the owner, the observer and ref.
                lifecycle.lifecycle.addObserver(lifecycleObserver)

                androidx.compose.animation.h_2(lifecycle, lifecycleObserver, ref, 3)
            }
