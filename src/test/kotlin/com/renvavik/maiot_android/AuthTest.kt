package com.renvavik.maiot_android

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.model.RegisterForm
import app.model.VerificationCode
import com.google.android.gms.internal.mlkit_common.jc
import com.google.android.gms.internal.mlkit_common.kc
import com.google.android.gms.internal.mlkit_common.lc
import com.renvavik.maiot_android.data.manager.JWTManager
import com.renvavik.maiot_android.data.manager.UserDataManager
import com.renvavik.maiot_android.data.manager.getLastLoginPhoneCoroutine
import com.renvavik.maiot_android.data.manager.saveLoginInfo
import com.renvavik.maiot_android.data.repository.AuthRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class AuthTest {

    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val backend get() = TestSupport.backend

    @Before
    fun start() {
        backend
        TestSupport.startWithConsent()
    }

    private fun show(content: @Composable () -> Unit) = rule.setContent(content)
    private fun field(label: String): SemanticsNodeInteraction = rule.onNode(hasSetTextAction() and hasText(label))
    private fun click(text: String) = rule.onNode(hasText(text) and !hasSetTextAction()).performScrollTo().performClick()
    private fun waitFor(condition: () -> Boolean) = rule.waitUntil(10_000, condition)
    /** The login form's agreement box: the one clickable node without text. */
    private fun agree() = rule.onNode(hasClickAction() and !hasText("", substring = true)).performScrollTo().performClick()
    private fun waitForMark(label: String, error: String) =
        waitFor { rule.onAllNodes(hasSetTextAction() and hasText(label) and hasText(error)).fetchSemanticsNodes().isNotEmpty() }
    private fun waitForText(text: String) = waitFor { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /** Asks for a code on the shown form and returns the one the backend issued. */
    private fun sendCode(phone: String, type: String): String {
        click("获取验证码")
        waitFor { backend.smsCodes["$phone:$type"] != null }
        waitFor { rule.onAllNodes(hasText("获取验证码")).fetchSemanticsNodes().isEmpty() } // countdown runs
        return backend.smsCodes["$phone:$type"]!!.code()
    }

    @Test
    fun a1_loginStoresTheSessionAndRemembersThePhone() {
        backend.addUser("13800000011", "password1")
        var loggedIn = false
        show { kc.a({ loggedIn = true }, {}, {}, {}) }
        field("手机号/邮箱").performTextInput("13800000011")
        field("密码").performTextInput("password1")
        agree()
        click("登录")
        waitFor { loggedIn }
        assertEquals("13800000011", JWTManager.getJWTSub())
        runBlocking {
            assertEquals("true", UserDataManager.userDao.getUserConfig("maiot_access")?.value)
            assertEquals("13800000011", UserDataManager.getLastLoginPhoneCoroutine())
        }
    }

    @Test
    fun a1_doneOnThePasswordSubmitsTheFilledForm() {
        backend.addUser("13800000013", "password1")
        var loggedIn = false
        show { kc.a({ loggedIn = true }, {}, {}, {}) }
        field("手机号/邮箱").performTextInput("13800000013")
        agree()
        field("密码").performTextInput("password1")
        field("密码").performImeAction()
        waitFor { loggedIn }
        assertEquals("13800000013", JWTManager.getJWTSub())
    }

    @Test
    fun a1_unknownPhoneAndWrongPasswordAreMarkedOnTheirFields() {
        backend.addUser("13800000012", "password1")
        show { kc.a({}, {}, {}, {}) }
        field("手机号/邮箱").performTextInput("13800000099")
        field("密码").performTextInput("password2")
        agree()
        click("登录")
        waitForMark("手机号/邮箱", "用户不存在")
        field("手机号/邮箱").performTextReplacement("13800000012")  // an edit clears the mark
        assertTrue(rule.onAllNodes(hasText("用户不存在", substring = true)).fetchSemanticsNodes().isEmpty())
        click("登录")
        waitForMark("密码", "密码错误")
        field("手机号/邮箱").performTextReplacement("1380000001")  // ten digits: refused before any request
        click("登录")
        waitForMark("手机号/邮箱", "请输入正确的手机号或邮箱")
    }

    @Test
    fun a2_registerWithSmsCode() {
        var registered = false
        show { lc.a({ registered = true }, {}) }
        field("手机号").performTextInput("13800000021")
        val code = sendCode("13800000021", "register")
        field("验证码").performTextInput(if (code == "000000") "000001" else "000000")
        field("密码").performTextInput("password1")
        field("确认密码").performTextInput("password1")
        rule.onNode(isToggleable()).performScrollTo().performClick()
        click("注册")
        waitForMark("验证码", "验证码错误或已过期")
        field("验证码").performTextReplacement(code)
        click("注册")
        waitFor { registered }
        assertEquals("password1", backend.users["13800000021"]!!.password)
    }

    @Test
    fun a2_codeMustBeSixDigitsMatchingAndAtMostFiveMinutesOld() = runBlocking {
        val repo = AuthRepository.getInstance()
        fun form(code: String) = RegisterForm("13800000022", code, "password1", "password1")
        assertTrue(repo.sendVerifyCode("13800000022", "register").success)
        val issued = AuthRepository.pendingCodes["13800000022"]!!
        assertFalse(repo.register(form("12345")).success)
        assertFalse(repo.register(form(if (issued.code == "000000") "000001" else "000000")).success)
        AuthRepository.pendingCodes["13800000022"] = VerificationCode(issued.code, System.currentTimeMillis() - 5 * 60_000 - 1)
        assertEquals("验证码错误或已过期", repo.register(form(issued.code)).message)
        assertFalse(backend.users.containsKey("13800000022"))
        assertTrue(repo.sendVerifyCode("13800000022", "register").success)
        assertTrue(repo.register(form(AuthRepository.pendingCodes["13800000022"]!!.code)).success)
        assertEquals("该手机号已注册", repo.sendVerifyCode("13800000022", "register").message)
    }

    @Test
    fun a3_resetPasswordWithSmsCode() {
        backend.addUser("13800000031", "password1")
        var changed = false
        show { jc.a({ changed = true }, {}) }
        field("手机号").performTextInput("13800000031")
        val code = sendCode("13800000031", "reset")
        field("验证码").performTextInput(code)
        field("新密码").performTextInput("password2")
        rule.onNode(hasText("确认修改") and !hasSetTextAction()).assertIsNotEnabled()  // confirmation still empty
        field("确认密码").performTextInput("password2")
        click("确认修改")
        waitFor { changed }
        assertEquals("password2", backend.users["13800000031"]!!.password)
    }

    @Test
    fun a4_buttonLabelFollowsTheLoginInFlight() {
        ServerSocket(0).use { silent ->                       // accepts, never answers
            System.setProperty("maiot.api.base", "http://127.0.0.1:${silent.localPort}")
            try {
                show { kc.a({}, {}, {}, {}) }
                field("手机号/邮箱").performTextInput("13800000041")
                field("密码").performTextInput("password1")
                agree()
                click("登录")
                waitForText("登录中…")
                silent.accept().close()
                silent.close()
                waitFor { rule.onAllNodes(hasText("登录") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            } finally {
                System.setProperty("maiot.api.base", backend.baseUrl())
            }
        }
    }
}
