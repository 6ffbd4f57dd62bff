/*
 * Drives MainActivity under Robolectric through the entries home offers beside its cards: help,
 * the device list with its card and onboarding links, onboarding's Bluetooth permission step, and
 * the QR scan page backed by a built back camera. Each test seeds the shared backend through
 * HomeTest or OnboardingTest helpers, launches the activity, clicks compose nodes found by
 * resource text and polls with HomeTest.waitFor. Permission prompts are answered by grantAsked,
 * which grants through the application shadow and then dispatches the result to the activity. The
 * scan test reaches CameraX's bound ImageAnalysis by reflection and hands its listener frames made
 * from generated QR images.
 */
package com.renvavik.maiot_android

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import java.time.Duration
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import android.view.Surface
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.impl.ImageReaderProxy
import java.util.concurrent.Executor
import stubs.camera.ImageFileFrames
import org.junit.Assert.assertTrue
import androidx.camera.lifecycle.LifecycleCamera
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.renvavik.maiot_android.data.manager.DeviceManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The entries home offers besides its cards, from MainActivity (PS7, PS8, O2). */
@RunWith(RobolectricTestRunner::class)
class HomeEntriesTest {
    /**
     * An empty compose rule hosts no activity of its own; it attaches to whatever
     * ActivityScenario.launch starts, so every query through rule needs a running scenario.
     */
    @get:Rule val rule = createEmptyComposeRule()

    private fun text(id: Int) = TestSupport.app.getString(id)
    /**
     * Searches the unmerged tree so text inside a merged parent such as a clickable row still
     * counts; the match is exact, unlike HomeTest's substring match, and no match gives false
     * instead of failing.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    // Home opens help, which lists its items, and "my devices", whose row opens the card's
    // page and whose add button the onboarding page
    @Test
    fun myDevicesOpensACardAndOnboardingAndHelpListsItsItems() {
        // This class has no @Before, so HomeTest's setUp is called by hand for consent, a
        // signed-in random phone, an expired cache and loaded cards; both classes share
        // TestSupport.backend.
        val home = HomeTest().apply { setUp() }
        val code = home.productWithIcon("luyinb.png")
        // own records both the machine and the product's card for the account, so the sync gives
        // home a card and the device list shows the code.
        home.own(code)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            HomeTest.waitFor { shown(text(R.string.profile_my_devices)) && DeviceManager.cards.value.isNotEmpty() }
            rule.onNodeWithText(text(R.string.help_title)).performClick()
            // The first entry of R.array.help_items is taken as the sign that the help list
            // rendered.
            HomeTest.waitFor { shown(TestSupport.app.resources.getStringArray(R.array.help_items)[0]) }
            rule.onNodeWithText(text(R.string.common_back)).performClick()
            HomeTest.waitFor { shown(text(R.string.profile_my_devices)) }
            rule.onNodeWithText(text(R.string.profile_my_devices)).performClick()
            HomeTest.waitFor { shown(code) }
            rule.onNodeWithText(code).performClick()
            // the smart recorder's page, as the card on home opens it
            HomeTest.waitFor { shown("开始录音") && !shown(code) }
            // Back goes through the dispatcher as the system back key would and must return to the
            // device list, where the code shows again.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            HomeTest.waitFor { shown(code) }
            // The list's add button must lead to onboarding, whose first screen offers the
            // permission continue action.
            rule.onNodeWithText(text(R.string.direct_burn_add_device)).performClick()
            HomeTest.waitFor { shown(text(R.string.permission_action_continue)) }
        }
    }

    // The onboarding page asks for Bluetooth; once the system grants it, the parked search runs
    @Test
    fun onboardingSearchesOnceTheSystemGrantsBluetooth() {
        // serveProduct serves the discovery profile, a SKU and a device under OnboardingTest's
        // random code, installs the simulated device and grants Bluetooth; the denial below undoes
        // that grant so onboarding has to ask.
        val onboarding = OnboardingTest().apply { serveProduct() }
        val permissions = arrayOf("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
        // Denied before launch, so onboarding holds its search until the permission request is
        // answered.
        shadowOf(TestSupport.app).denyPermissions(*permissions)
        TestSupport.signIn("13900000708")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            HomeTest.waitFor { shown(text(R.string.icon_title_add)) }
            rule.onNodeWithText(text(R.string.icon_title_add)).performClick()
            rule.onNodeWithText(text(R.string.direct_burn_add_device)).performClick()
            HomeTest.waitFor { shown(text(R.string.permission_action_continue)) }
            rule.onNodeWithText(text(R.string.permission_action_continue)).performClick()
            // Once the granted result is dispatched the held search runs and finds the installed
            // device, whose code then appears.
            grantAsked(scenario, *permissions)
            HomeTest.waitFor { shown(onboarding.code) }
        }
    }

    // The scan page binds the back camera once the system grants it; a QR code in a frame of the
    // bound analysis that holds no machine code shows the error, one that holds one binds the device
    @Test
    fun scanPageBindsTheCameraAndAScannedCodeBindsTheDevice() {
        val home = HomeTest().apply { setUp() }
        val code = home.productWithIcon("luyinb.png")
        // Builds characteristics for one back-facing, legacy-level camera with a 640x480 active
        // array and 320x240 outputs in YUV_420_888 and PRIVATE; registered below as camera "0", it
        // is the only camera the scan page can bind.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 640, 480))
        shadowOf(characteristics).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
            .addOutputSize(ImageFormat.YUV_420_888, Size(320, 240)).addOutputSize(ImageFormat.PRIVATE, Size(320, 240)).build())
        shadowOf(TestSupport.app.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
        // Camera permission starts denied so the page must show its permission step and ask.
        shadowOf(TestSupport.app).denyPermissions(Manifest.permission.CAMERA)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            HomeTest.waitFor { shown(text(R.string.icon_title_add)) }
            rule.onNodeWithText(text(R.string.icon_title_add)).performClick()
            rule.onNodeWithText(text(R.string.direct_burn_scan_machine_code)).performClick()
            HomeTest.waitFor { shown(text(R.string.permission_action_continue)) }
            rule.onNodeWithText(text(R.string.permission_action_continue)).performClick()
            grantAsked(scenario, Manifest.permission.CAMERA)
            // CameraX binds on its own threads, so this wait also flushes compose and moves the
            // main looper's clock instead of only idling it.
            cameraWait { boundAnalysis() != null }
            // ImageAnalysis keeps its reader listener in the private field
            // mImageAnalysisAbstractAnalyzer; calling that listener with CameraFrames delivers a
            // frame as its image reader would. A renamed field makes getDeclaredField throw
            // NoSuchFieldException.
            val analyzer = ImageAnalysis::class.java.getDeclaredField("mImageAnalysisAbstractAnalyzer")
                .apply { isAccessible = true }.get(boundAnalysis()) as ImageReaderProxy.OnImageAvailableListener
            // A QR code that decodes but holds no machine code must bring up the format error
            // text.
            analyzer.onImageAvailable(CameraFrames(ImageFileFrames.frame(HomeTest.qrImage("https://example.com/not-a-code"))))
            HomeTest.waitFor { shown("非法机器码格式") }
            // The dashes are stripped, so the page has to accept the undashed form of a code, as
            // HomeTest's typed-code test also requires.
            val frame = ImageFileFrames.frame(HomeTest.qrImage(code.replace("-", "")))
            analyzer.onImageAvailable(CameraFrames(frame))
            // Success shows as the exact text built from the product's card id, card- plus the
            // code.
            HomeTest.waitFor { shown("T-card-$code") }
            // The analysis must close the frame it took; closing the reader does nothing, so only
            // the frame's own close sets this flag.
            assertTrue(frame.closed)
        }
    }

    /** Grants what the activity asked for and answers its request as the system does, through dispatchActivityResult. */
    private fun grantAsked(scenario: ActivityScenario<MainActivity>, vararg permissions: String) {
        // Lets compose finish the click so the activity has issued its permission request before
        // the request is read.
        rule.waitForIdle()
        // Granted before the result is dispatched, so any permission check the app makes on the
        // result sees the permission held.
        shadowOf(TestSupport.app).grantPermissions(*permissions)
        scenario.onActivity { activity ->
            val asked = shadowOf(activity).lastRequestedPermission
            // The request must name exactly these permissions in this order; more, fewer or
            // reordered ones fail here.
            assertEquals(permissions.toList(), asked.requestedPermissions.toList())
            // The who string "@android:requestPermissions:" is the key the framework uses to route
            // permission results; the intent carries the names and an all-granted results array of
            // the same length, as the system's answer does.
            shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK,
                Intent(PackageManager.ACTION_REQUEST_PERMISSIONS).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED }))
        }
    }

    /** The camera side of the bound analysis: the image reader hands out the one frame it holds. */
    private class CameraFrames(val frame: ImageFileFrames) : ImageReaderProxy {
        /**
         * Both acquire calls return the same frame, so the reader never holds more than it reports
         * in getMaxImages.
         */
        override fun acquireLatestImage() = frame
        override fun acquireNextImage() = frame
        /**
         * Nothing to release here; the frame's own close is what the test checks.
         */
        override fun close() {}
        override fun getHeight() = frame.height
        override fun getWidth() = frame.width
        override fun getImageFormat() = frame.format
        override fun getMaxImages() = 1
        /**
         * No surface, because no producer writes frames; they arrive only when the test calls the
         * listener.
         */
        override fun getSurface(): Surface? = null
        /**
         * Registration is ignored; the test calls the analysis's listener directly instead.
         */
        override fun setOnImageAvailableListener(listener: ImageReaderProxy.OnImageAvailableListener, executor: Executor) {}
        override fun clearOnImageAvailableListener() {}
    }

    /** CameraX binds on its own threads and posts back to the main thread: compose and the clock move on while waiting. */
    private fun cameraWait(condition: () -> Boolean) {
        // A 30-second wall-clock limit, after which check throws IllegalStateException with "timed
        // out".
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round flushes compose, runs the main looper 50 ms ahead so CameraX's delayed
            // posts fire, then sleeps 20 ms of real time for its background threads.
            rule.waitForIdle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** The ImageAnalysis the scan page bound (CameraX keeps its bound cameras in LifecycleCameraRepository). */
    private fun boundAnalysis(): ImageAnalysis? {
        // The repository class is loaded by name and its getInstance and getLifecycleCameras are
        // called with access forced.
        val repository = Class.forName("androidx.camera.lifecycle.LifecycleCameraRepository")
        val instance = repository.getDeclaredMethod("getInstance").apply { isAccessible = true }.invoke(null)
        val cameras = repository.getDeclaredMethod("getLifecycleCameras").apply { isAccessible = true }.invoke(instance) as Collection<*>
        // The first ImageAnalysis among the use cases of every lifecycle camera, or null before
        // anything is bound, which is what cameraWait polls on.
        return cameras.flatMap { (it as LifecycleCamera).useCases }.filterIsInstance<ImageAnalysis>().firstOrNull()
    }
}
