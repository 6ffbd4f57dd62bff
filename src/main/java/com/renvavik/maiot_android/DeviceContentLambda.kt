/*
 * Supplies one two-argument function object that draws a different piece of Compose UI depending
 * on caseIndex, always with the same text. Cases 0 and 1 work as a chain. Case 0 applies AppTheme
 * around a new instance of this class with index 1. That instance builds a remembered navigation
 * controller, hands it and the text to wd.a, and then shows the permission dialog. Cases 2 and 3
 * draw a bullet-and-text row, while 4 and every other index delegate to screens from
 * DirectBurnScreensKt.
 */
package com.renvavik.maiot_android

import android.content.Context

import androidx.compose.foundation.layout.f2
import androidx.compose.foundation.layout.k2_2
import androidx.compose.material3.t9_2
import androidx.compose.runtime.d0_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.u_2
import androidx.compose.runtime.M
import androidx.compose.runtime.P
import androidx.compose.runtime.S
import androidx.compose.runtime.T
import androidx.compose.runtime.Z
import androidx.compose.runtime.c0
import androidx.compose.runtime.j
import androidx.compose.runtime.k
import androidx.compose.runtime.l
import androidx.compose.runtime.m0
import androidx.compose.runtime.q
import androidx.compose.ui.node.m_2
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.r_2
import androidx.navigation.compose.x
import androidx.navigation.compose.y_2
import androidx.navigation.compose.z_2
import androidx.navigation.j1_2
import androidx.navigation.u0_2
import androidx.navigation.a
import androidx.navigation.v

import com.google.android.gms.internal.mlkit_common.ke
import com.google.android.gms.internal.mlkit_vision_barcode.wd

import com.renvavik.maiot_android.ui.components.PermissionDialogs
import com.renvavik.maiot_android.ui.screens.device.DirectBurnScreensKt

import functions.SaverLambda
import lambdas.ComposableLambdas
import nodes.NodeUpdates
import saveable.SaveableState
import theme.AppThemeKt
import theme.ColorsKt

import java.util.Arrays

/**
 * 按 [caseIndex] 选择要绘制的界面内容
 */
class DeviceContentLambda : Function2<Any?, Any?, Any?> {
    /**
     * Chooses the branch in invoke: 0 to 4 each have their own branch, and any other value,
     * negative ones included, draws DebugModeButton.
     */
    @JvmField
    val caseIndex: Int

    /**
     * Shown as the row text in cases 2 and 3, passed on unchanged to the nested lambda in case 0,
     * to wd.a in case 1 and to the screen functions in the remaining cases.
     */
    @JvmField
    val text: String

    /**
     * Two-argument form; the three-argument constructor below stores the same two fields.
     */
    constructor(text: String, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.text = text
    }

    /**
     * Always returns Unit. o is cast to n_2 in every case and further to u_2 in cases 0 to 3, so
     * another type throws ClassCastException; cases 0 to 3 also throw if o1 is not an Int.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        val index = caseIndex
        // Shared by the row policies of cases 2 and 3; the other cases do not read it.
        val verticalAlignment = androidx.compose.ui.d_2.j
        val modifier = r_2.a
        val content = text
        val unit = Unit
        when (index) {
            0 -> {
                val composer = o as n_2
                val changed = o1 as Int
                val stability = MainActivity.stability
                // Only the low two bits of changed decide this: changed = 2 gives 2 and so false,
                // while changed = 3 gives 3 and so true, with skipBit 1.
                val shouldCompose = (changed and 3) != 2
                val skipBit = changed and 1
                val composerImpl = composer as u_2
                // When P returns false the branch draws nothing and calls S instead; the same
                // guard repeats in cases 1 to 3.
                if (composerImpl.P(skipBit, shouldCompose)) {
                    // 用应用主题包裹内容
                    AppThemeKt.AppTheme(
                        false,
                        ComposableLambdas.rememberLambda(-1188052901, DeviceContentLambda(content, 1), composerImpl),
                        composerImpl,
                        384
                    )
                } else {
                    composerImpl.S()
                }
                return unit
            }
            1 -> {
                val composer = o as n_2
                val changed = o1 as Int
                val stability = MainActivity.stability
                val shouldCompose = (changed and 3) != 2
                val skipBit = changed and 1
                val composerImpl = composer as u_2
                if (composerImpl.P(skipBit, shouldCompose)) {
                    // 创建可保存的导航控制器并显示导航宿主
                    val navigators = arrayOf<j1_2<*>>()
                    // The Z call here is matched by q(false) after the loop, so anything added
                    // between them falls inside that pair.
                    composerImpl.Z(-312215566)
                    // Reads the current Android Context from the composition locals; a value of
                    // another type throws on the cast.
                    val context = composerImpl.j(LocalContext) as Context
                    val inputs = Arrays.copyOf(navigators, navigators.size)
                    val restoreFactory = y_2(context)
                    // rememberSaved receives a copy of the navigator array as inputs, a
                    // SaverLambda built from x.a and the context-bound y_2 factory, and
                    // z_2(context); the result is cast to u0_2.
                    val navController = SaveableState.rememberSaved(
                        inputs,
                        SaverLambda(1, x.a, restoreFactory),
                        z_2(context),
                        composerImpl,
                        72,
                        4
                    ) as u0_2
                    for (navigator in navigators) {
                        navController.v.a(navigator)
                    }
                    composerImpl.q(false)
                    // The controller and the text go to wd.a first, so the permission dialog call
                    // comes after that content in the same composition.
                    wd.a(navController, content, composerImpl, 0)
                    PermissionDialogs.PermissionDialog(composerImpl, 0)
                } else {
                    composerImpl.S()
                }
                return unit
            }
            2 -> {
                val composer = o as n_2
                val changed = o1 as Int
                val shouldCompose = (changed and 3) != 2
                val skipBit = changed and 1
                val composerImpl = composer as u_2
                if (composerImpl.P(skipBit, shouldCompose)) {
                    // 圆点 + 文本的一行，带顶部间距
                    val fillWidth = androidx.compose.foundation.layout.c_2.q(modifier, 0.0f, 2, 1)
                    val zero = 0f
                    // Only case 2 has this step, with 4f as the first value and 0 for the other
                    // three. Case 3 otherwise matches, apart from the bullet color and a line
                    // height of 20 instead of 22.
                    val padded = androidx.compose.foundation.layout.c_2.r(fillWidth, 4f, zero, zero, zero)
                    val rowPolicy = f2.a(androidx.compose.foundation.layout.k_2.a, verticalAlignment, composerImpl, 0)
                    // Hash of the composer's long T field, compared with M() below to decide
                    // whether NodeUpdates.setKeyHash runs.
                    val keyHash = java.lang.Long.hashCode(composerImpl.T)
                    val localMap = composerImpl.l()
                    val materialized = androidx.compose.ui.a_2.c(composerImpl, padded)
                    val nodeFactory = m_2.b
                    composerImpl.c0()
                    // Branches on S: k receives the node factory m_2.b when S is true, and m0 is
                    // called otherwise.
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.m0()
                    }
                    d0_2.u(composerImpl, rowPolicy, m_2.f)
                    d0_2.u(composerImpl, localMap, m_2.e)
                    val setKeyHash = m_2.g
                    // setKeyHash runs when S is true or when the value from M() differs from
                    // keyHash; an equal stored value skips it.
                    if (composerImpl.S || composerImpl.M() != keyHash) {
                        NodeUpdates.setKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    d0_2.u(composerImpl, materialized, m_2.d)
                    val bulletSize = ke.b(14)
                    // The bullet glyph uses the primary color and the same 14 size value as the
                    // text that follows.
                    t9_2.b("\u2022", null, ColorsKt.PrimaryBulletColor, bulletSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            null, composerImpl, 3078, 0, 131058)
                    androidx.compose.foundation.layout.c_2.e(composerImpl, k2_2.n(modifier, 8f))
                    val fontSize = ke.b(14)
                    val lineHeight = ke.b(22)
                    val textColor = ColorsKt.BodyTextColor
                    t9_2.b(text, null, textColor, fontSize, null, null, null, 0L, null, null, lineHeight, 0, false, 0, 0, null, null, composerImpl,
                            3072, 6, 130034)
                    // q(true) follows both text calls, so the bullet and the text are both emitted
                    // before this closing call.
                    composerImpl.q(true)
                } else {
                    composerImpl.S()
                }
                return unit
            }
            3 -> {
                val composer = o as n_2
                val changed = o1 as Int
                val shouldCompose = (changed and 3) != 2
                val skipBit = changed and 1
                val composerImpl = composer as u_2
                if (composerImpl.P(skipBit, shouldCompose)) {
                    // 圆点 + 文本的一行
                    val fillWidth = androidx.compose.foundation.layout.c_2.q(modifier, 0.0f, 2, 1)
                    val rowPolicy = f2.a(androidx.compose.foundation.layout.k_2.a, verticalAlignment, composerImpl, 0)
                    val keyHash = java.lang.Long.hashCode(composerImpl.T)
                    val localMap = composerImpl.l()
                    val materialized = androidx.compose.ui.a_2.c(composerImpl, fillWidth)
                    val nodeFactory = m_2.b
                    composerImpl.c0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.m0()
                    }
                    d0_2.u(composerImpl, rowPolicy, m_2.f)
                    d0_2.u(composerImpl, localMap, m_2.e)
                    val setKeyHash = m_2.g
                    if (composerImpl.S || composerImpl.M() != keyHash) {
                        NodeUpdates.setKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    d0_2.u(composerImpl, materialized, m_2.d)
                    val bulletSize = ke.b(14)
                    t9_2.b("\u2022", null, ColorsKt.SecondaryBulletColor, bulletSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            null, composerImpl, 3078, 0, 131058)
                    androidx.compose.foundation.layout.c_2.e(composerImpl, k2_2.n(modifier, 8f))
                    val fontSize = ke.b(14)
                    val lineHeight = ke.b(20)
                    val textColor = ColorsKt.BodyTextColor
                    t9_2.b(text, null, textColor, fontSize, null, null, null, 0L, null, null, lineHeight, 0, false, 0, 0, null, null, composerImpl,
                            3072, 6, 130034)
                    composerImpl.q(true)
                } else {
                    composerImpl.S()
                }
                return unit
            }
            4 -> {
                val composer = o as n_2
                // The changed value in o1 is not read here; d0_2.x(1) is passed as the third
                // argument instead.
                DirectBurnScreensKt.SensorDataScreen(content, composer, d0_2.x(1))
                return unit
            }
            else -> {
                val composer = o as n_2
                // Reached for every caseIndex outside 0 to 4.
                DirectBurnScreensKt.DebugModeButton(content, composer, d0_2.x(1))
                return unit
            }
        }
    }

    /**
     * The middle argument is ignored; only text and caseIndex are stored.
     */
    constructor(text: String, reserved: Int, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.text = text
    }
}
