/*
 * Maps a numeric destination index to the screen shown for one navigation route, and wires that
 * screen's callbacks to navigation actions. NavDestinationContent is built with the index and a
 * NavController. When the navigation host invokes it with a back stack entry, invoke reads that
 * entry's arguments or saved state and picks one branch. Each callback is an action object made
 * from the shared NavController plus a fixed integer, wrapped in remember so the same object
 * survives recomposition. The product route also resolves a MachineCodeType and looks up the
 * device card in DeviceManager before choosing a recorder screen.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.i0_2
import androidx.compose.runtime.i2_2
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController

import com.google.android.gms.internal.mlkit_common.jc
import com.google.android.gms.internal.mlkit_common.kc
import com.google.android.gms.internal.mlkit_common.lc
import com.google.android.gms.internal.mlkit_common.mc
import com.google.android.gms.internal.mlkit_common.z_2

import com.renvavik.maiot_android.data.manager.DeviceManager
import com.renvavik.maiot_android.ui.screens.camera.ScanScreen
import com.renvavik.maiot_android.ui.screens.device.AddDeviceScreen
import com.renvavik.maiot_android.ui.screens.device.AutomaticOnboardingScreen
import com.renvavik.maiot_android.ui.screens.device.DeviceSelectionScreen
import com.renvavik.maiot_android.ui.screens.products.recorder.RecordDetailScreen
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderControlScreen
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderProductScreen
import com.renvavik.maiot_android.ui.screens.products.recorder.RecorderScreen
import com.renvavik.maiot_android.ui.screens.products.recorder.recorderScreen
import com.renvavik.maiot_android.ui.screens.profile.BleProtocolTestScreen
import com.renvavik.maiot_android.ui.screens.profile.BleTestScreen
import com.renvavik.maiot_android.ui.screens.profile.DeviceListScreen
import com.renvavik.maiot_android.ui.screens.profile.HelpContent
import com.renvavik.maiot_android.ui.screens.profile.ProfileDetailScreen
import com.renvavik.maiot_android.ui.screens.profile.SettingsScreen
import com.renvavik.maiot_android.ui.screens.profile.SppTestScreen
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.BleRecorderViewModel
import com.renvavik.maiot_android.ui.viewmodel.products.recorder.RecorderViewModel
import com.renvavik.maiot_android.utils.AppLogger
import com.renvavik.maiot_android.utils.LocaleUtils

import app.legal.LegalDocument
import app.model.MachineCodeType
import app.ui.main.mainContent
import app.util.StringUtils

/**
 * Implements the composable function type with an AnimatedContentScope receiver, so an instance
 * can be passed wherever a destination content lambda is expected. destinationIndex is fixed at
 * construction and alone decides which branch of invoke runs. navController is shared by every
 * action object the branches create.
 */
class NavDestinationContent(
    private val navController: NavHostController,
    private val destinationIndex: Int
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * The receiver of the implemented function type becomes the first parameter, scope.
     * backStackEntry supplies the route arguments and the savedStateHandle that some branches
     * read.
     */
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Indexes 0 to 18 have their own branches. Any other value, negative or larger, falls
        // through to AddDeviceScreen in the else branch.
        when (destinationIndex) {
            // remember keyed on navController creates each action once and returns the cached
            // object on later recompositions. A new one is built only when a different controller
            // is passed, so the screen receives callbacks with a stable identity.
            0 -> ScanScreen(
                onBack = remember(navController) { IndexedNavAction(navController, 0) },
                onResult = remember(navController) {
                    NavGraphLambda(
                        navController,
                        0
                    )
                } as (String) -> Unit
            )

            // Adding a device opens the automatic onboarding (NavArgumentFactory 4); a row opens
            // its card as home does (NavGraphLambda 10).
            1 -> DeviceListScreen(
                onBack = remember(navController) {
                    IndexedNavAction(
                        navController,
                        29
                    )
                }, onOnboardingClick = remember(navController) { NavArgumentFactory(4, navController) },
                onDeviceClick = remember(navController) { NavGraphLambda(navController, 10) } as (String) -> Unit
            )

            2 -> HelpContent(onBack = remember(navController) { IndexedNavAction(navController, 7) })
            // Each of the seven callbacks is a separate action object with its own integer, so
            // every button on the settings screen triggers a distinct action.
            3 -> SettingsScreen(
                onBack = remember(navController) {
                    IndexedNavAction(
                        navController,
                        21
                    )
                },
                onLogout = remember(navController) { IndexedNavAction(navController, 22) },
                onLegalDocumentClick = remember(navController) {
                    NavGraphLambda(
                        navController,
                        8
                    )
                },
                onBleTestClick = remember(navController) { IndexedNavAction(navController, 23) },
                onBleProtocolTestClick = remember(navController) { IndexedNavAction(navController, 24) },
                onRecorderClick = remember(navController) { IndexedNavAction(navController, 25) },
                onSppTestClick = remember(navController) { IndexedNavAction(navController, 26) }
            )

            // lc.a receives two remembered IndexedNavAction callbacks, with indexes 13 and 14, in
            // this order.
            4 -> lc.a(
                remember(navController) {
                    IndexedNavAction(
                        navController,
                        13
                    )
                },
                remember(navController) {
                    IndexedNavAction(
                        navController,
                        14
                    )
                }
            )

            5 -> BleTestScreen(onBack = remember(navController) { IndexedNavAction(navController, 19) }, viewModel = null)
            6 -> BleProtocolTestScreen(
                onBack = remember(navController) {
                    IndexedNavAction(
                        navController,
                        28
                    )
                }, viewModel = null
            )

            // This is the only single-callback branch that uses AppNavAction rather than
            // IndexedNavAction, with index 3.
            7 -> ProfileDetailScreen(onBack = remember(navController) { AppNavAction(navController, 3) }, viewModel = null)
            8 -> SppTestScreen(onBack = remember(navController) { IndexedNavAction(navController, 27) }, viewModel = null)
            // Builds a legal document page from the optional "type" argument and the device
            // locale.
            9 -> {
                val context = LocalContext.current
                val metadata = backStackEntry.arguments
                // A missing argument bundle or missing key both give "terms".
                val documentType = metadata?.getString("type") ?: "terms"
                val languageCode = LocaleUtils.getLocale(context).language
                // Reduces the locale's language code to one of three content keys. "zh" is checked
                // before "ko", and anything else gives "en". For example, a language of "ko" gives
                // "ko", and "fr" gives "en".
                val localeCode =
                    if (StringUtils.contains(languageCode, "zh", false)) "zh" else if (StringUtils.contains(
                            languageCode,
                            "ko",
                            false
                        )
                    ) "ko" else "en"
                // Only the exact values "privacy" and "private" select the privacy document. Any
                // other string, including the "terms" default, selects the terms document.
                val documentMetadata =
                    if (documentType == "privacy" || documentType == "private") LegalDocument.PRIVACY else LegalDocument.TERMS
                // The title is resolved from the document's string resource through the current
                // context, and the body comes from getContent with the chosen locale key.
                z_2.a(
                    context.getString(documentMetadata.titleRes),
                    documentMetadata.getContent(localeCode),
                    remember(navController) { IndexedNavAction(navController, 17) }
                )
            }

            10 -> {
                // A missing "machineCode" argument is passed on as an empty string rather than
                // null, and onBack is left null here.
                recorderScreen(
                    machineCode = backStackEntry.arguments
                        ?.getString("machineCode") ?: "",
                    onNavigateToDetail = remember(navController) {
                        IndexedNavAction(
                            navController,
                            20
                        )
                    },
                    onBack = null
                )
            }

            11 -> {
                // A missing "recordId" becomes an empty string. The thumbnail callback is
                // remembered without a key, so one i0_2 instance is kept for the composition's
                // lifetime.
                RecordDetailScreen(
                    recordId = backStackEntry.arguments
                        ?.getString("recordId") ?: "",
                    onBack = remember(navController) { IndexedNavAction(navController, 6) },
                    onNavigateToThumbnail = remember { i0_2(24) },
                    viewModel = null
                )
            }

            12 -> jc.a(
                remember(navController) {
                    IndexedNavAction(
                        navController,
                        1
                    )
                },
                remember(navController) { IndexedNavAction(navController, 2) }
            )

            // Chooses one of several recorder screens from the category and page arguments, which
            // default to "recorder" and "common", and an optional cardId that defaults to empty.
            13 -> {
                val metadata = backStackEntry.arguments
                val category = metadata?.getString("category") ?: "recorder"
                val page = metadata?.getString("page") ?: "common"
                val cardId = metadata?.getString("cardId") ?: ""
                AppLogger.debug(
                    "NavGraph",
                    "\u8fdb\u5165\u4ea7\u54c1\u9875: category=$category, page=$page, cardId=$cardId"
                )
                // The product page is chosen by its "category/page" key.
                val machineCode = "$category/$page"
                // Takes the first MachineCodeType whose code equals the combined key. With no
                // arguments at all, the key looked up is "recorder/common".
                val machineCodeType =
                    MachineCodeType.values().firstOrNull { machineCodeType ->
                        machineCodeType.code == machineCode
                    }
                // An unknown key maps to -1. A known type is translated through
                // machineCodeSwitchMap by its ordinal. Only the results 1 to 4 have their own
                // branches, so -1 or any other value renders the fallback RecorderScreen.
                when (if (machineCodeType == null) -1 else NavActionSwitchMap.`$SwitchMap$app$model$ModelKind`[machineCodeType.ordinal]) {
                    1 -> {
                        RecorderScreen(
                            onBack = remember(navController) { IndexedNavAction(navController, 8) },
                            onConnectBT = remember(navController) { NavGraphLambda(navController, 3) },
                            onConnectAP = remember(navController) { NavGraphLambda(navController, 4) },
                            onConfigWiFi = remember(navController) { NavGraphLambda(navController, 5) },
                            cardId = cardId
                        )
                    }

                    2 -> {
                        // Reads the current list of machines once and takes the first whose cardId
                        // matches. An empty or unmatched cardId leaves card null.
                        val card =
                            DeviceManager.machines.value
                                .find { machine ->
                                    machine.cardId == cardId
                                }
                        // When no card is found, the product screen still opens with empty machine
                        // code and title, no usable permission, and "zh" as the product language.
                        RecorderProductScreen(
                            cardId,
                            card?.machineCode ?: "",
                            card?.title ?: "",
                            card?.hasUsablePermission() ?: false,
                            card?.productLanguage ?: "zh",
                            remember(navController) { IndexedNavAction(navController, 10) },
                            null,
                            null
                        )
                    }

                    3 -> {
                        val card =
                            DeviceManager.machines.value
                                .find { machine ->
                                    machine.cardId == cardId
                                }
                        // viewModel needs a ViewModelStoreOwner from the composition. It returns
                        // the RecorderViewModel already held in that owner's store, or creates
                        // one, so recompositions reuse the same instance.
                        val current = LocalViewModelStoreOwner.current
                        val recorderViewModel: RecorderViewModel = if (current != null) {
                            viewModel(viewModelStoreOwner = current)
                        } else {
                            // Composing this branch outside any ViewModelStoreOwner fails
                            // immediately instead of rendering without a view model.
                            throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                        }
                        RecorderControlScreen(
                            cardId = cardId,
                            onBack = remember(navController) { IndexedNavAction(navController, 11) },
                            onNavigateToSettings = remember(navController) { NavGraphLambda(navController, 6) },
                            parentEntry = remember(navController, card) { ProductNavAction(navController, card, 1) },
                            viewModel = recorderViewModel,
                            isBleMode = false
                        )
                    }

                    // Mirrors branch 3 but obtains a BleRecorderViewModel, uses different action
                    // indexes, and sets isBleMode to true.
                    4 -> {
                        val card =
                            DeviceManager.machines.value
                                .find { machine ->
                                    machine.cardId == cardId
                                }
                        val current = LocalViewModelStoreOwner.current
                        // BleRecorderViewModel is a separate class from RecorderViewModel, so it
                        // is stored under its own key in the same owner and never shares an
                        // instance with branch 3.
                        val bleRecorderViewModel: BleRecorderViewModel = if (current != null) {
                            viewModel(viewModelStoreOwner = current)
                        } else {
                            throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                        }
                        RecorderControlScreen(
                            cardId = cardId,
                            onBack = remember(navController) { IndexedNavAction(navController, 12) },
                            onNavigateToSettings = remember(navController) { NavGraphLambda(navController, 7) },
                            parentEntry = remember(navController, card) { ProductNavAction(navController, card, 0) },
                            viewModel = bleRecorderViewModel,
                            isBleMode = true
                        )
                    }

                    else -> {
                        // Covers both an unmatched "category/page" key and a switch-map value
                        // outside 1 to 4. Only cardId and a back action are supplied.
                        RecorderScreen(
                            cardId = cardId,
                            onBack = remember(navController) { IndexedNavAction(navController, 9) }
                        )
                    }
                }
            }

            14 -> mc.a(remember(navController) { IndexedNavAction(navController, 18) })
            // Shows the main tabbed content, opening on the tab given by the "tab" argument.
            15 -> {
                // ?: 0 covers a null argument bundle. A missing key inside a present bundle also
                // reads as 0.
                val tabIndex = backStackEntry.arguments?.getInt("tab") ?: 0
                // Observes "scan_result" in this entry's saved state, starting from null. When a
                // value is written under that key, collectAsState recomposes this branch with the
                // new string.
                val scanResult = backStackEntry.savedStateHandle
                    .getStateFlow<String?>("scan_result", null)
                    .collectAsState()
                // Three product-related callbacks use AppNavAction, while onNavigateToProduct uses
                // NavGraphLambda with index 10.
                mainContent(
                    initialTab = tabIndex,
                    onNavigateToProducts = remember(navController) { AppNavAction(navController, 4) },
                    onNavigateToAIChat = remember(navController) { AppNavAction(navController, 5) },
                    onNavigateToProduct = remember(navController) {
                        NavGraphLambda(
                            navController,
                            10
                        )
                    },
                    onNavigateToNotifications = remember(navController) { AppNavAction(navController, 6) },
                    onNavigateToProductList = remember(navController) { AppNavAction(navController, 7) },
                    onNavigateToAddDevice = remember(navController) { AppNavAction(navController, 8) },
                    scanResult = scanResult.value,
                    onClearScanResult = remember(backStackEntry) { i2_2(15, backStackEntry) }
                )
            }

            // The back and machine-list callbacks use indexes 15 and 16.
            16 -> AutomaticOnboardingScreen(
                onBack = remember(navController) { IndexedNavAction(navController, 15) },
                onNavigateToMachineList = remember(navController) { IndexedNavAction(navController, 16) },
                viewModel = null
            )

            // Back uses IndexedNavAction 5, and adding a device uses NavGraphLambda 1.
            17 -> DeviceSelectionScreen(
                onBack = remember(navController) {
                    IndexedNavAction(
                        navController,
                        5
                    )
                }, onAddDevice = remember(navController) { NavGraphLambda(navController, 1) }, viewModel = null
            )

            // kc.a receives four remembered callbacks in a fixed order: AppNavAction 0, 1 and 2,
            // then NavGraphLambda 9.
            18 -> kc.a(
                remember(navController) { AppNavAction(navController, 0) },
                remember(navController) { AppNavAction(navController, 1) },
                remember(navController) { AppNavAction(navController, 2) },
                remember(navController) { NavGraphLambda(navController, 9) }
            )

            else -> {
                // A missing "sku" argument is passed on as an empty string. This branch also
                // renders for any index not matched above.
                AddDeviceScreen(
                    sku = backStackEntry.arguments
                        ?.getString("sku") ?: "",
                    onBack = remember(navController) { IndexedNavAction(navController, 3) },
                    onNavigateToAutomaticOnboarding = remember(navController) {
                        IndexedNavAction(
                            navController,
                            4
                        )
                    },
                    viewModel = null
                )
            }
        }
    }
}
