/*
 * Routes many navigation actions through one callback shape. Each NavGraphLambda instance is fixed
 * to a caseIndex, and when it is invoked with a single argument it casts that argument to the type
 * its case expects and acts on the shared navController. Most cases build a route string, either
 * from the argument or from an IotCardManager card looked up by id, and pass it to y_2.k. Case 2
 * instead registers every route pattern on an s0_2 builder, so the strings built in the other
 * cases must fit those patterns. Case 0 hands a scan result back to an earlier back stack entry,
 * and the fallback case fills a y0_2 builder.
 */
package app.navigation

import android.net.Uri
import androidx.navigation.b
import androidx.navigation.f
import androidx.navigation.f_2
import androidx.navigation.g
import androidx.navigation.j
import androidx.navigation.l
import androidx.navigation.r0_2
import androidx.navigation.s0_2
import androidx.navigation.u0_2
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.y_2
import app.composition.ContentLambda
import app.logging.ErrorLogger
import app.routes.RouteOptionLambda
import com.google.android.gms.internal.mlkit_common.o1_2
import com.renvavik.maiot_android.data.manager.IotCardManager
import com.renvavik.maiot_android.utils.AppLogger
import java.net.URLEncoder

/**
 * 导航图中使用的回调，按 caseIndex 区分具体动作
 */
class NavGraphLambda(@JvmField val navController: u0_2, @JvmField val caseIndex: Int) : (Any?) -> Any? {
    /**
     * The cast on arg is unchecked, so a caller must pass exactly the type its caseIndex expects,
     * or invoke throws ClassCastException.
     */
    override fun invoke(arg: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val scanResult = arg as String
                AppLogger.debug("NavGraph", "ScanScreen onScanResult 收到: $scanResult")
                // 检查是从哪个页面跳转过来的：跳过栈顶，取第一个不是导航图的返回栈条目
                val iterator = navController.g.reversed().iterator()
                if (iterator.hasNext()) {
                    iterator.next()
                }
                // For reversed entries [Scan, G, A], where G's b is an r0_2, Scan is skipped, G is
                // filtered out and A is returned; if the stack holds only the top entry, the
                // result is null.
                val previousBackStackEntry = iterator.asSequence().firstOrNull { it.b !is r0_2 }

                AppLogger.debug("NavGraph", "previousBackStackEntry: $previousBackStackEntry")

                // When no earlier entry exists, or its k.value is null, the scan result is simply
                // dropped, but the pop below still runs.
                if (previousBackStackEntry != null) {
                    previousBackStackEntry.savedStateHandle["scan_result"] = scanResult
                }
                AppLogger.debug("NavGraph", "已设置 scan_result 到 savedStateHandle")
                // 总是返回上一页
                navController.l()
            }
            // The encoded sku fills the query placeholder of the
            // direct_burn_device_connect?sku={sku} pattern registered in case 2.
            1 -> {
                val sku = arg as String
                // 使用 Uri.encode 确保 SKU 中的特殊字符（如斜杠、空格）被正确编码
                y_2.k(navController, "direct_burn_device_connect?sku=" + Uri.encode(sku), null, 6)
            }
            2 -> {
                // Each call registers one route pattern with a ContentLambda that wraps
                // NavDestinationContent for the same navController; the second
                // NavDestinationContent argument picks that destination's content, and these
                // patterns are the contract the route strings of the other cases must match.
                val navGraphBuilder = arg as s0_2
                o1_2.a(navGraphBuilder, "login", null, null, null, null, null,
                    ContentLambda(1015122864, NavDestinationContent(navController, 18), true), 126)
                o1_2.a(navGraphBuilder, "register", null, null, null, null, null,
                    ContentLambda(-1617770009, NavDestinationContent(navController, 4), true), 126)
                o1_2.a(navGraphBuilder, "change_password", null, null, null, null, null,
                    ContentLambda(1715572072, NavDestinationContent(navController, 12), true), 126)
                o1_2.a(navGraphBuilder, "data_loading", null, null, null, null, null,
                    ContentLambda(753946857, NavDestinationContent(navController, 14), true), 126)
                o1_2.a(navGraphBuilder, "home?tab={tab}", listOf(f_2.g("tab", RouteOptionLambda(27))), null, null,
                    RouteOptionLambda(28), RouteOptionLambda(29),
                    ContentLambda(-207678358, NavDestinationContent(navController, 15), true), 28)
                o1_2.a(navGraphBuilder, "mg_automatic_onboarding", null, null, null, null, null,
                    ContentLambda(-1169303573, NavDestinationContent(navController, 16), true), 126)
                o1_2.a(navGraphBuilder, "direct_burn_device_catalog", null, null, null, null, null,
                    ContentLambda(-2130928788, NavDestinationContent(navController, 17), true), 126)
                o1_2.a(navGraphBuilder, "direct_burn_device_connect?sku={sku}",
                    listOf(f_2.g("sku", NavGraphOptionLambda(3))), null, null, null, null,
                    ContentLambda(1202413293, NavDestinationContent(navController, 19), true), 124)
                o1_2.a(navGraphBuilder, "add_device", null, NavGraphOptionLambda(9), RouteOptionLambda(16),
                    RouteOptionLambda(17), RouteOptionLambda(18),
                    ContentLambda(240788078, NavDestinationContent(navController, 0), true), 6)
                o1_2.a(navGraphBuilder, "device_list", null, null, null, null, null,
                    ContentLambda(-720837137, NavDestinationContent(navController, 1), true), 126)
                o1_2.a(navGraphBuilder, "help", null, null, null, null, null,
                    ContentLambda(-2084691395, NavDestinationContent(navController, 2), true), 126)
                o1_2.a(navGraphBuilder, "settings", null, null, null, null, null,
                    ContentLambda(1248650686, NavDestinationContent(navController, 3), true), 126)
                o1_2.a(navGraphBuilder, "ble_test", null, null, null, null, null,
                    ContentLambda(287025471, NavDestinationContent(navController, 5), true), 126)
                o1_2.a(navGraphBuilder, "mg_ble_test", null, null, null, null, null,
                    ContentLambda(-674599744, NavDestinationContent(navController, 6), true), 126)
                o1_2.a(navGraphBuilder, "mgsp_test", null, null, null, null, null,
                    ContentLambda(-1636224959, NavDestinationContent(navController, 7), true), 126)
                o1_2.a(navGraphBuilder, "mgsp_spp_test", null, null, null, null, null,
                    ContentLambda(1697117122, NavDestinationContent(navController, 8), true), 126)
                o1_2.a(navGraphBuilder, "terms/{type}", listOf(f_2.g("type", RouteOptionLambda(20))), null, null,
                    null, null, ContentLambda(735491907, NavDestinationContent(navController, 9), true), 124)
                o1_2.a(navGraphBuilder, "product_manage/{machineCode}",
                    listOf(f_2.g("machineCode", RouteOptionLambda(21))), null, null, null, null,
                    ContentLambda(-226133308, NavDestinationContent(navController, 10), true), 124)
                o1_2.a(navGraphBuilder, "record_detail/{recordId}",
                    listOf(f_2.g("recordId", RouteOptionLambda(22))), null, null, null, null,
                    ContentLambda(-1187758523, NavDestinationContent(navController, 11), true), 124)
                // Cases 3 and 10 both produce four-segment products paths for this pattern; for
                // example, card c1 with native page recorder/smartRecorder gives
                // products/recorder/smartRecorder/c1.
                o1_2.a(navGraphBuilder, "products/{category}/{page}/{cardId}",
                    listOf(
                        f_2.g("category", RouteOptionLambda(23)),
                        f_2.g("page", RouteOptionLambda(25)),
                        f_2.g("cardId", RouteOptionLambda(26))
                    ), null, null, null, null,
                    ContentLambda(2145583558, NavDestinationContent(navController, 13), true), 124)
            }
            3 -> {
                // The id is looked up in IotCardManager.cards.value at call time, and an unknown
                // id does nothing at all.
                val smartRecorderCardId = arg as String
                val card = IotCardManager.cards.value.find { it.cardId == smartRecorderCardId }
                if (card != null) {
                    val machineCode = card.machineCode
                    // Only the title is encoded, with URLEncoder, so a space becomes '+';
                    // machineCode and the card id are inserted as they are.
                    val encodedTitle = URLEncoder.encode(card.title, "UTF-8")
                    val isVip = card.hasUsablePermission()
                    // A null productLanguage falls back to "zh", and isMember carries
                    // hasUsablePermission() as true or false.
                    val language = card.productLanguage ?: "zh"
                    // The path part products/recorder/smartRecorder/{id} fits the four-segment
                    // products pattern, and machineCode, cardTitle, isMember and language follow
                    // as query parameters.
                    y_2.k(navController, "products/recorder/smartRecorder/$smartRecorderCardId?machineCode=$machineCode&cardTitle=$encodedTitle&isMember=$isVip&language=$language", null, 6)
                }
            }
            4 -> {
                // The id is inserted without encoding, so it must be a single path segment with no
                // '/' to match record_detail/{recordId}; cases 6 and 7 build the identical route.
                val detailId = arg as String
                y_2.k(navController, "record_detail/$detailId", null, 6)
            }
            5 -> {
                // The same single-segment rule applies to machineCode for
                // product_manage/{machineCode}.
                val machineCode = arg as String
                y_2.k(navController, "product_manage/$machineCode", null, 6)
            }
            6 -> {
                val detailId = arg as String
                y_2.k(navController, "record_detail/$detailId", null, 6)
            }
            7 -> {
                val detailId = arg as String
                y_2.k(navController, "record_detail/$detailId", null, 6)
            }
            8 -> {
                // type fills terms/{type}, and case 9 builds the same route, adding only a log
                // line.
                val type = arg as String
                y_2.k(navController, "terms/$type", null, 6)
            }
            9 -> {
                val type = arg as String
                AppLogger.debug("NavGraph", "跳转协议页面: $type")
                y_2.k(navController, "terms/$type", null, 6)
            }
            10 -> {
                val cardId = arg as String
                val card = IotCardManager.cards.value.find { it.cardId == cardId }
                if (card != null) {
                    val category = card.category
                    val nativePage = card.nativePage

                    AppLogger.debug("NavGraph", "========== 点击卡片 ==========")
                    // These calls only log; nothing below depends on them.
                    ErrorLogger.log("cardId: ", card.cardId, "NavGraph")
                    ErrorLogger.log("machineCode: ", card.machineCode, "NavGraph")
                    ErrorLogger.log("phoneNumber: ", card.phoneNumber, "NavGraph")
                    ErrorLogger.log("title: ", card.title, "NavGraph")
                    AppLogger.debug("NavGraph", "icon: ${card.icon}")
                    AppLogger.debug("NavGraph", "description: ${card.description}")
                    AppLogger.debug("NavGraph", "bluetoothName: ${card.bluetoothName}")
                    AppLogger.debug("NavGraph", "productPage: ${card.productPage}")
                    AppLogger.debug("NavGraph", "nativePage: android=${nativePage?.android}, ios=${nativePage?.ios}")
                    AppLogger.debug("NavGraph", "category: $category")
                    AppLogger.debug("NavGraph", "isVipMember: ${card.hasUsablePermission()}")
                    AppLogger.debug("NavGraph", "productLanguage: ${card.productLanguage}")
                    AppLogger.debug("NavGraph", "memberMonths: ${card.findActivePermission()?.months ?: 0}")
                    ErrorLogger.log("createTime: ", card.createTime, "NavGraph")
                    AppLogger.debug("NavGraph", "productInfo: ${card.productInfo}")
                    AppLogger.debug("NavGraph", "==============================")

                    // 根据 nativePage 确定导航路由
                    val androidRoute = nativePage?.let { page ->
                        page.android.takeIf { it.isNotBlank() } ?: "recorder/common"
                    }
                    // A non-null nativePage always gives a non-blank route, because a blank
                    // android value becomes recorder/common, so only a null nativePage reaches the
                    // category branch; there, category "pen" with cardId c1 gives
                    // products/pen/common/c1, and a blank category gives
                    // products/recorder/common/c1.
                    val routeStr = if (androidRoute != null && androidRoute.isNotBlank()) {
                        // Only the first two segments are kept: "recorder/smartRecorder/x" yields
                        // recorder and smartRecorder, while "vip" alone yields vip and common, so
                        // the routes become products/recorder/smartRecorder/c1 and
                        // products/vip/common/c1.
                        val segments = androidRoute.split("/")
                        val routeCategory = segments.getOrNull(0) ?: "recorder"
                        val routeDeviceCode = segments.getOrNull(1) ?: "common"
                        "products/$routeCategory/$routeDeviceCode/$cardId"
                    } else {
                        "products/${category.takeIf { it.isNotBlank() } ?: "recorder"}/common/$cardId"
                    }

                    ErrorLogger.log("导航路由: ", routeStr, "NavGraph")

                    y_2.k(navController, routeStr, null, 6)
                } else {
                    // A missing card logs a warning instead of building a route.
                    AppLogger.warn("NavGraph", "未找到卡片: $cardId")
                }
            }
            else -> {
                // Every caseIndex not matched above, including negative values, lands here and
                // must be given a y0_2.
                val navOptionsBuilder = arg as NavOptionsBuilder
                // 弹出到导航图本身（inclusive）
                navOptionsBuilder.popUpTo(navController.f().j) {
                    inclusive = true
                }
                navOptionsBuilder.launchSingleTop = true
            }
        }
        // Every branch ends here, so the caller always gets Unit back, whatever the case did.
        return Unit
    }
}
