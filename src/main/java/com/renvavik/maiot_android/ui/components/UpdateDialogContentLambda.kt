/*
 * Adapts the update card's body to a Function3 over ColumnScope, Composer and change flags, so it
 * can be passed where a column's content slot is expected. The states and callbacks are stored
 * with loose types and cast back only when invoke runs. The install gate is rebuilt as a
 * DenialReason that forwards each install action to the holder's callback.
 */
package com.renvavik.maiot_android.ui.components

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import app.model.UpdateInfo
import com.renvavik.maiot_android.data.manager.UpdateManager
import kotlinx.coroutines.CoroutineScope

/**
 * The update card's content (TextInputSection's card body) as a class: it draws
 * [UpdateDialogContent] in the card's column; the install gate is the holder's callback, which
 * receives the install action.
 */
@Suppress("UNCHECKED_CAST")
class UpdateDialogContent(
    private val updateInfo: UpdateInfo,
    private val installGate: CallbackHolder,
    private val context: Context,
    private val downloadState: State<*>,
    private val isDownloading: MutableState<*>,
    private val downloadProgress: State<*>,
    private val hideButton: Boolean,
    private val onDismiss: Function0<*>,
    private val scope: CoroutineScope,
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * column is the scope of the card's Column; the extension is called on it so that
     * column-scoped layout inside UpdateDialogContent applies there.
     */
    override fun invoke(column: ColumnScope, composer: Composer, changed: Int) {
        // The casts are unchecked: if a state holds another type, they pass here and fail later,
        // where its value is read.
        val body: @Composable () -> Unit = {
            column.UpdateDialogContent(
                updateInfo, DenialReason { action -> installGate.callback.invoke(action) }, context,
                downloadState as State<UpdateManager.DownloadState>, isDownloading as MutableState<Boolean>,
                downloadProgress as State<Int>, hideButton, { onDismiss.invoke() }, scope,
            )
        }
        // Runs the body at once under a fixed key with tracking on, using the caller's composer
        // and flags.
        composableLambdaInstance(-1_406_600_001, true, body).invoke(composer, changed)
    }
}
