// CallbackDispatcher.java (left out of src/, with the imports only they name): the header's other roles and three constructors; apply (AsyncFunction): its default casts to camera2's package-private SynchronizedCaptureSessionBaseImpl and builds camera-core's package-private ImmediateFuture.ImmediateFailedFuture, case 15 an unidentified CameraX session (session.DenialReason, d1_2) not in the first commit; onCallback: the JieLi SDK's own listener dispatch (CbBasicHelper, RcspEventListenerManager, TwsEventListenerHelper and their beans; vendor SDK not served); onGuardrailRuleChanged: DefaultSurfaceProcessor's private mGlRenderer and OpenGlRenderer's private state; attachCompleter cases 10/12 DefaultSurfaceProcessor's private executeSafely and f1_2 kinds 15/17, 13 an unidentified CameraX capture source (a0_2.i, SurfaceRegistry), 14 camera-view TextureViewImplementation's package-private mSurfaceRequest, 18 CameraX's private mCameraExecutor and initInternal lambda.
public final class CallbackDispatcher implements CbBasicHelper.ICallbackHandler, FutureResolver, GuardrailRuleListener, AsyncTransform, b1_2 {
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.SystemClock;
import android.view.Surface;
import androidx.camera.core.impl.a0_2;
import androidx.camera.core.impl.b1_2;
import androidx.camera.core.impl.c1_2;
import androidx.camera.core.impl.d1_2;
import androidx.camera.core.impl.f1_2;
import androidx.camera.core.impl.l0_2;
import androidx.camera.core.impl.q0_2;
import androidx.camera.core.impl.s0_2;
import androidx.compose.animation.core.t2_2;
import androidx.compose.ui.platform.m_2;
import com.google.android.gms.internal.mlkit_common.x9_2;
import com.google.android.gms.internal.mlkit_vision_barcode.ee;
import com.google.common.util.concurrent.w_2;
import com.jieli.bluetooth.bean.device.DevBroadcastMsg;
import com.jieli.bluetooth.bean.device.alarm.AlarmListInfo;
import com.jieli.bluetooth.bean.device.double_connect.DoubleConnectionState;
import com.jieli.bluetooth.bean.device.fm.FmStatusInfo;
import com.jieli.bluetooth.bean.device.hearing.HearingChannelsStatus;
import com.jieli.bluetooth.bean.device.music.MusicNameInfo;
import com.jieli.bluetooth.bean.device.pc_slave.PCSlavePlayStatusInfo;
import com.jieli.bluetooth.bean.device.spdif.SPDIFAudioSourceInfo;
import com.jieli.bluetooth.bean.device.spdif.SPDIFPlayStatusInfo;
import com.jieli.bluetooth.bean.device.voice.VolumeInfo;
import com.jieli.bluetooth.interfaces.rcsp.callback.IRcspEventListener;
import com.jieli.bluetooth.interfaces.rcsp.callback.ITwsEventListener;
import surfaceprocessing.GlSurfaceProcessor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import concurrent.FutureResolver;
import concurrent.ResultCallback;
import callbacks.CompletionRelay;
import futures.AsyncTransform;
import futures.CompletedFuture;
import futures.FutureUtils;
import app.ble.transfer.PreviewSurfaceTask;
import opengl.GlChecks;
import opengl.InputFormat;
import preview.CameraRegistry;
import preview.CaptureResultTracker;
import preview.SurfaceRegistry;
import session.DenialReason;
import session.SyncSession;
import camera.CameraRuntime;
import camera.GuardrailRule;
import camera.GuardrailRuleListener;
import camera.LanguageRules;
import camera.ReviewService;
import camera.StreamConfig;
    /**
     * Fixes caseId 13, the waitForCaptureResult case of attachCompleter. The list kept as argument
     * is the one that case later appends its SurfaceRegistry to.
     */
    public CallbackDispatcher(a0_2 captureSource, ArrayList surfaceRegistries, CaptureResultTracker surfaceRequest) { this.caseId = 13; this.target = captureSource; this.argument = surfaceRegistries; }
    /**
     * Fixes caseId 10, which schedules renderer initialization on the GlSurfaceProcessor with the
     * given parameters.
     */
    public CallbackDispatcher(GlSurfaceProcessor initTask, ReviewService params) { this.caseId = 10; Map map = Collections.EMPTY_MAP; this.target = initTask; this.argument = params; }
    /**
     * Fixes caseId 12, the same initialization scheduled on a PreviewSurfaceTask instead.
     */
    public CallbackDispatcher(PreviewSurfaceTask previewSurfaceTask, ReviewService createParams) { this.caseId = 12; Map map = Collections.EMPTY_MAP; this.target = previewSurfaceTask; this.argument = createParams; }
    @Override
    public final w_2 apply(Object obj) {
        switch (caseId) {
            default: {
                SyncSession a = (SyncSession)target;
                ArrayList arrayList = (ArrayList)argument;
                List list = (List)obj;
                ee.a("SyncCaptureSessionBase", "[" + a + "] getSurface done with results: " + list);
                // There are three outcomes. An empty list fails with IllegalArgumentException. A
                // list holding a null fails with q0_2, built from the argument entry at the first
                // null's index; for example, results [s0, null, s2] report argument.get(1).
                // Otherwise the list is passed on unchanged as an immediate future.
                return list.isEmpty() ? new CompletedFuture(1, new IllegalArgumentException("Unable to open capture session without surfaces")) : list.contains(null) ? new CompletedFuture(1, new q0_2("Surface closed", (s0_2)arrayList.get(list.indexOf(null)))) : FutureUtils.immediateFuture(list);
            }
            case 15: {
                DenialReason denialReason = (DenialReason)target;
                s0_2 sessionSurface = (d1_2)argument;
                Void unused = (Void)obj;
                // The release is started before its future is returned, so the caller chains on a
                // release already under way.
                denialReason.release();
                sessionSurface.a();
                return denialReason.getReleaseFuture();
            }
        }
    }
    @Override
    public final void onCallback(Object obj) {
        switch (caseId) {
            default:
                TwsEventListenerHelper.notifyDeviceBroadcast((BluetoothDevice)target, (DevBroadcastMsg)argument, (ITwsEventListener)obj);
                return;
            case 0:
                RcspEventListenerManager.notifyVolumeChange((BluetoothDevice)target, (VolumeInfo)argument, (IRcspEventListener)obj);
                return;
            case 1:
                RcspEventListenerManager.notifySpdifPlayStatus((BluetoothDevice)target, (SPDIFPlayStatusInfo)argument, (IRcspEventListener)obj);
                return;
            case 2:
                RcspEventListenerManager.notifyMusicNameInfo((BluetoothDevice)target, (MusicNameInfo)argument, (IRcspEventListener)obj);
                return;
            case 3:
                RcspEventListenerManager.notifyHearingChannelsStatus((BluetoothDevice)target, (HearingChannelsStatus)argument, (IRcspEventListener)obj);
                return;
            case 4:
                RcspEventListenerManager.notifyPcSlavePlayStatus((BluetoothDevice)target, (PCSlavePlayStatusInfo)argument, (IRcspEventListener)obj);
                return;
            case 5:
                RcspEventListenerManager.notifySpdifAudioSource((BluetoothDevice)target, (SPDIFAudioSourceInfo)argument, (IRcspEventListener)obj);
                return;
            case 6:
                RcspEventListenerManager.notifyFmStatus((BluetoothDevice)target, (FmStatusInfo)argument, (IRcspEventListener)obj);
                return;
            case 7:
                RcspEventListenerManager.notifyAlarmList((BluetoothDevice)target, (AlarmListInfo)argument, (IRcspEventListener)obj);
                return;
            case 8:
                RcspEventListenerManager.notifyDoubleConnectionState((BluetoothDevice)target, (DoubleConnectionState)argument, (IRcspEventListener)obj);
                return;
        }
    }
    @Override
    public final void onGuardrailRuleChanged(GuardrailRule audioFormat) {
        GlSurfaceProcessor e2 = (GlSurfaceProcessor)target;
        StreamConfig c = (StreamConfig)argument;
        e2.getClass();
        InputFormat inputFormat;
        // YUV input only when both the camera and the incoming rule allow it
        if (c.cameraInfo.supportsYuv() && audioFormat.yuvEnabled) {
            inputFormat = InputFormat.YUV;
        } else {
            inputFormat = InputFormat.DEFAULT;
        }
        t2_2 renderer = e2.glRenderer;
        // Both checks run before the format comparison, so they apply even when the rule leaves
        // the format unchanged.
        GlChecks.checkInitialized(true, (AtomicBoolean) renderer.c);
        GlChecks.checkGlThread((Thread) renderer.e);
        // Only a real change touches the renderer. For example, a camera that supports YUV plus a
        // rule with yuvEnabled false gives DEFAULT. If the renderer already holds DEFAULT nothing
        // happens; otherwise the new format is stored first and then u is called with renderer.b.
        if ((InputFormat) renderer.v != inputFormat) {
            renderer.v = inputFormat;
            renderer.u(renderer.b);
        }
    }
            case 10: {
                GlSurfaceProcessor initInternal = (GlSurfaceProcessor)target;
                ReviewService params = (ReviewService)argument;
                Map map = Collections.EMPTY_MAP;
                // The completer is passed into the f1_2 task given to executeSafely, so finishing
                // it is left to that task.
                initInternal.executeSafely(new f1_2(initInternal, params, completer), new m_2(1));
                return "Init GlRenderer";
            }
            case 12: {
                PreviewSurfaceTask initInternal1 = (PreviewSurfaceTask)target;
                ReviewService params1 = (ReviewService)argument;
                Map map = Collections.EMPTY_MAP;
                initInternal1.executeSafely(new f1_2(initInternal1, params1, completer), new m_2(1));
                return "Init GlRenderer";
            }
            case 13: {
                a0_2 captureSource = (a0_2)target;
                ArrayList arrayList = (ArrayList) argument;
                // The registry is added to the shared list before captureSource.i receives it, so
                // the list already holds every registry handed out.
                SurfaceRegistry registry = new SurfaceRegistry(completer, captureSource);
                arrayList.add(registry);
                captureSource.i(x9_2.a(), registry);
                return "waitForCaptureResult";
            }
            case 14: {
                CameraRegistry textureViewImpl = (CameraRegistry)target;
                Surface surface = (Surface)argument;
                ee.a("TextureViewImpl", "Surface set on Preview.");
                // The completer is wrapped in a CompletionRelay and passed as the provideSurface
                // listener. This ties the caller's future to the outcome of providing this
                // surface.
                textureViewImpl.surfaceRequest.provideSurface(surface, x9_2.a(), new CompletionRelay(3, completer));
                return "provideSurface[request=" + textureViewImpl.surfaceRequest + " surface=" + surface + "]";
            }
            case 18: {
                CameraRuntime runtime = (CameraRuntime)target;
                Context context = (Context)argument;
                Executor executor = runtime.executor;
                // The start time is read on the calling thread before the task is queued. The
                // value handed to LanguageRules therefore marks when initialization was requested,
                // not when the executor reached it.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                executor.execute(new LanguageRules(runtime, context, executor, 1, completer, elapsedRealtime));
                return "CameraX initInternal";
            }
