// The parts of ui/components/ComposeLambda.kt left out of src/main/java (the rest of the file is back there), kept verbatim.
package com.renvavik.maiot_android.ui.components

// Kind 9 and its constructor, left out: the record detail top bar's actions AudioContentLambda(player, viewModel, input, 3) take a form (three states) the first commit's AudioContentLambda lacks (its kind 3 is a SettingOption label); no file shows what they draw.
            // Branch 9 wraps audio content in Layouts.PageScaffold, titled from the
            // nav_record_detail string resource, with onBack as the third argument.
            9 -> {
                val onBack = arg4 as (() -> Unit)?
                val player = arg1 as o1_2?
                val viewModel = arg2 as o1_2?
                val input = arg3 as o1_2?
                val composer = p1 as androidx.compose.runtime.n_2
                val changed = p2 as Int
                val shouldRender = (changed and 3) != 2
                val forceFlag = changed and 1
                val composerImpl = composer as androidx.compose.runtime.u_2
                if (composerImpl.P(forceFlag, shouldRender)) {
                    // The content lambda is remembered under key -258458504 and built from
                    // AudioContentLambda with player, viewModel and input; any of these may be
                    // null, since each is cast to o1_2?.
                    Layouts.PageScaffold(
                        sc.b(composerImpl, R.string.nav_record_detail),
                        null,
                        onBack,
                        null,
                        ComposableLambdaFactory.rememberLambda(
                            -258458504,
                            AudioContentLambda(player, viewModel, input, 3),
                            composerImpl
                        ),
                        false,
                        0L,
                        0L,
                        composerImpl,
                        24576,
                        234
                    )
                } else {
                    composerImpl.S()
                }
            }


    constructor(onBack: (() -> Unit)?, player: o1_2?, viewModel: o1_2?, input: o1_2?) {
        // Fixes switchId at 9 and stores onBack in arg4 and the three states in arg1 to arg3,
        // exactly as branch 9 reads them.
        switchId = 9
        arg4 = onBack
        arg1 = player
        arg2 = viewModel
        arg3 = input
    }
