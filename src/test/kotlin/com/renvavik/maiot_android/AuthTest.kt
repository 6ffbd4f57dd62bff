package com.renvavik.maiot_android

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import app.model.RegisterForm
import app.model.VerificationCode
import com.renvavik.maiot_android.data.manager.JWTManager
import com.renvavik.maiot_android.data.manager.UserDataManager
import com.renvavik.maiot_android.data.manager.getLastLoginPhoneCoroutine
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

/** Sign-in from the start: MainActivity opens the login route when no one is signed in (A1–A4). */
@RunWith(RobolectricTestRunner::class)
class AuthTest {

    @get:Rule
    val rule = createEmptyComposeRule()

    private val backend get() = TestSupport.backend

    @Before
    fun start() {
        backend
        TestSupport.startWithConsent()
    }

    /** Starts MainActivity signed out and waits for its login page. */
    private fun loginPage(): ActivityScenario<MainActivity> =
        ActivityScenario.launch(MainActivity::class.java).also { waitFor { shown("账号登录") } }
    private fun shown(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    private fun field(label: String): SemanticsNodeInteraction = rule.onNode(hasSetTextAction() and hasText(label))
    private fun click(text: String) = rule.onNode(hasText(text) and !hasSetTextAction()).performScrollTo().performClick()
    private fun waitFor(condition: () -> Boolean) = HomeTest.waitFor { rule.waitForIdle(); condition() }
    /** The login form's agreement box: the one clickable node without text. */
    private fun agree() = rule.onNode(hasClickAction() and !hasText("", substring = true)).performScrollTo().performClick()
    private fun waitForMark(label: String, error: String) =
        waitFor { rule.onAllNodes(hasSetTextAction() and hasText(label) and hasText(error)).fetchSemanticsNodes().isNotEmpty() }
    private fun home() = waitFor { shown(TestSupport.app.getString(R.string.nav_profile)) }

    /** Asks for a code on the shown form and returns the one the backend issued. */
    private fun sendCode(phone: String, type: String): String {
        click("获取验证码")
        waitFor { backend.smsCodes["$phone:$type"] != null }
        waitFor { rule.onAllNodes(hasText("获取验证码")).fetchSemanticsNodes().isEmpty() } // countdown runs
        return backend.smsCodes["$phone:$type"]!!.code()
    }

    // An unknown phone and a wrong password are marked on their fields, ten digits are refused
    // before any request; Done on the password then logs in, stores the session and remembers the phone
    @Test
    fun loginMarksTheFieldsThenStoresTheSessionAndRemembersThePhone() {
        backend.addUser("13800000012", "password1")
        loginPage().use {
            field("手机号/邮箱").performTextInput("13800000099")
            field("密码").performTextInput("password2")
            agree()
            click("登录")
            waitForMark("手机号/邮箱", "用户不存在")
            field("手机号/邮箱").performTextReplacement("13800000012")  // an edit clears the mark
            assertFalse(shown("用户不存在"))
            click("登录")
            waitForMark("密码", "密码错误")
            field("手机号/邮箱").performTextReplacement("1380000001")  // ten digits: refused before any request
            click("登录")
            waitForMark("手机号/邮箱", "请输入正确的手机号或邮箱")
            field("手机号/邮箱").performTextReplacement("13800000012")
            field("密码").performTextReplacement("password1")
            field("密码").performImeAction()
            home()
        }
        assertEquals("13800000012", JWTManager.getJWTSub())
        runBlocking {
            assertEquals("true", UserDataManager.userDao.getUserConfig("maiot_access")?.value)
            assertEquals("13800000012", UserDataManager.getLastLoginPhoneCoroutine())
        }
    }

    // The login page's register link; a wrong code is marked, the issued one registers and returns to login
    @Test
    fun registerWithSmsCode() {
        loginPage().use {
            click("注册")
            waitFor { shown("确认密码") }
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
            waitFor { shown("账号登录") }
        }
        assertEquals("password1", backend.users["13800000021"]!!.password)
    }

    @Test
    fun codeMustBeSixDigitsMatchingAndAtMostFiveMinutesOld() = runBlocking {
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

    // The login page's forgot-password link; the issued code resets the password and returns to login
    @Test
    fun resetPasswordWithSmsCode() {
        backend.addUser("13800000031", "password1")
        loginPage().use {
            click("忘记密码")
            waitFor { shown("新密码") }
            field("手机号").performTextInput("13800000031")
            val code = sendCode("13800000031", "reset")
            field("验证码").performTextInput(code)
            field("新密码").performTextInput("password2")
            rule.onNode(hasText("确认修改") and !hasSetTextAction()).assertIsNotEnabled()  // confirmation still empty
            field("确认密码").performTextInput("password2")
            click("确认修改")
            waitFor { shown("账号登录") }
        }
        assertEquals("password2", backend.users["13800000031"]!!.password)
    }

    // The login button reads the loading text while the request runs, and its label again once it fails
    @Test
    fun buttonLabelFollowsTheLoginInFlight() {
        ServerSocket(0).use { silent ->                       // accepts, never answers
            loginPage().use {
                System.setProperty("maiot.api.base", "http://127.0.0.1:${silent.localPort}")
                try {
                    field("手机号/邮箱").performTextInput("13800000041")
                    field("密码").performTextInput("password1")
                    agree()
                    click("登录")
                    waitFor { shown("登录中…") }
                    silent.accept().close()
                    silent.close()
                    waitFor { rule.onAllNodes(hasText("登录") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
                } finally {
                    System.setProperty("maiot.api.base", backend.baseUrl())
                }
            }
        }
    }
}
