// AudioScreenLambda case 12, left out of src/: ProfileScreenKt.ActionSheet(onFirst, onSecond, onThird) is in no first-commit file and nothing builds this case, so what its three actions are called cannot be told.
            // ActionSheet receives secondCapture, firstCapture and thirdCapture in that order, all
            // cast to Function0. The order used at construction decides which action each slot
            // triggers.
            12 -> {
                val onFirst = secondCapture as Function0<*>
                val onSecond = firstCapture as Function0<*>
                val onThird = thirdCapture as Function0<*>
                ProfileScreenKt.ActionSheet(
                    onFirst,
                    onSecond,
                    onThird,
                    p1 as androidx.compose.runtime.n_2,
                    d0_2.x(1)
                )
                Unit
            }
