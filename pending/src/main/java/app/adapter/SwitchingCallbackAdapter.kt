// SwitchingCallbackAdapter.kt (left out of src/, with the imports and header roles only they name): timeUsToTargetTime implements media3's protected BinarySearchSeeker.SeekTimestampConverter; DefaultTrackSelector.TrackInfo.Factory (create), whose TrackInfo bound is media3's package-private DefaultTrackSelector.TrackInfo; the media3 roles read media3's private lambdas and methods (SubtitleExtractor.a, RandomTrackSelection.Factory.a, SimpleBasePlayer.d/G/t, VideoFrameReleaseHelper.a) or a protected one (FragmentedMp4Extractor.modifyTrack); coil's create reads ImageLoader.Builder's private lambda; the JieLi roles (CallbackWorker, RcspAuth.IRcspAuthOp, CbBasicHelper.ICallbackHandler) are the vendor SDK's own (not served); onApplyInsets reads core's private WindowInsetsCompat.mImpl; transform (an AsyncFunction whose apply clashes with Mapper's) and apply kind 3 name camera-lifecycle lambdas, deliver/onComplete unidentified library types, none in the first commit; c's forwarding branch and attach read CameraX private state (image forwarder, SurfaceOutputImpl, TextureViewImplementation, Camera2CameraControlImpl); onSuccess waits for BarcodeResultHandler (pending).
import android.bluetooth.BluetoothDevice
import android.view.Display
import android.view.View
import androidx.media3.common.FlagSet
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.exoplayer.video.VideoFrameReleaseHelper
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import androidx.media3.extractor.mp4.Track
import androidx.media3.extractor.text.SubtitleExtractor
import coil.EventListener
import coil.ImageLoader
import coil.request.ImageRequest
import com.google.common.base.e_2
import com.google.common.util.concurrent.w_2
import com.jieli.audio.media_player.CallbackWorker
import com.jieli.audio.media_player.JL_MediaPlayer
import com.jieli.audio.media_player.JL_MediaPlayerCallback
import com.jieli.audio.media_player.JL_PlayMode
import com.jieli.bluetooth.impl.RcspAuth
import com.jieli.bluetooth.impl.rcsp.RcspOpImpl
import com.jieli.bluetooth.tool.callback.CbBasicHelper
import com.jieli.filebrowse.callback.LrcReadObserverCbManager
import com.jieli.filebrowse.interfaces.lrc.LrcReadObserver
import com.renvavik.maiot_android.ui.screens.camera.BarcodeResultHandler
import preview.CameraRegistry
import app.text.CameraOperations
import app.text.ReviewService
import app.ble.transfer.PacketTask
import async.AsyncTransform
import callbacks.ValueSink
import edgetoedge.InsetsConsumer
import edgetoedge.InsetsDispatcher
import forwarding.ImageForwarder
import functions.Mapper
import futures.ResultCallback
import futures.ResultResolver
import graphics.InsetValues
import imaging.SessionCallbackImpl
import imaging.SessionHandle
import insets.InsetsListener
import insets.InsetsState
import surface.ResultHolder
import surface.SurfaceProvider
import tasks.CompleteListener
import tasks.PendingTask
import tasks.SuccessListener
    InsetsListener,
    AsyncTransform,
    ValueSink,
    ListenerSet.Event<Any?>,
    ListenerSet.IterationFinishedEvent<Any?>,
    DefaultTrackSelector.TrackInfo.Factory<Nothing>,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    VideoFrameReleaseHelper.DisplayHelper.Listener,
    e_2<Any?, Any?>,
    EventListener.Factory,
    CallbackWorker,
    RcspAuth.IRcspAuthOp,
    SuccessListener,
    CompleteListener,
    Mapper,
    CbBasicHelper.ICallbackHandler<Any?>,
    ResultResolver,
            12 -> SubtitleExtractor.a(delegate as SubtitleExtractor, p0 as CuesWithTiming)
            else -> {
                val forwarder = delegate as ImageForwarder
                // Holding the forwarder's lock makes the closed check and the queueing one step
                // with respect to other code holding that lock, so a close cannot slip in between
                // them.
                synchronized(forwarder.lock) {
                    if (!forwarder.closed) {
                        // A null frame or a frame without an image ends the callback with nothing
                        // forwarded.
                        val frame = imageReader.s()
                        if (frame != null) {
                            val image = frame.getImage()
                            if (image != null) {
                                // The timestamp is replaced only when overrideTimestamp is set and
                                // the stored value is not -1. For example, a stored 5000 is
                                // written onto the image, while -1 leaves the image's own
                                // timestamp.
                                if (forwarder.overrideTimestamp) {
                                    val timestamp = forwarder.timestamp
                                    if (timestamp != -1L) {
                                        image.setTimestamp(timestamp)
                                    }
                                }
                                // The image is handed to imageWriter and is not closed here.
                                forwarder.imageWriter.queueInputImage(image)
                            }
                        }
                    }
                }
            }
    /**
     * The result of invoking delegate is cast to w_2, so any other result type throws here.
     */
    override fun transform(p0: Any?): w_2 =
        (delegate as androidx.camera.lifecycle.e_2).invoke(p0) as w_2

    override fun create(request: ImageRequest): EventListener =
        ImageLoader.Builder.a(delegate as EventListener, request)

    /**
     * Like the Coil factory above, this only forwards the definition together with the captured
     * factory.
     */
    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection =
        RandomTrackSelection.Factory.a(delegate as RandomTrackSelection.Factory, definition)

    override fun deliver(p0: Any?) {
        (delegate as ReviewService).handle(p0)
    }

    /**
     * Builds system insets from the visible insets and stable insets from the insets that ignore
     * visibility, each merged from two inset types. Consumers are told only when either value
     * differs from the dispatcher's cache. The incoming insets are returned unchanged, so nothing
     * is consumed.
     */
    override fun onApplyInsets(view: View, insets: InsetsState): InsetsState {
        val dispatcher = delegate as InsetsDispatcher
        val consumers: ArrayList<*> = dispatcher.consumers
        val impl = insets.impl
        val systemInsets = InsetValues.merge(impl.getInsets(519), impl.getInsets(64))
        val stableInsets = InsetValues.merge(
            impl.getInsetsIgnoringVisibility(519),
            impl.getInsetsIgnoringVisibility(64),
        )
        // The comparison uses equals, so repeated identical insets cause no callbacks.
        if (systemInsets != dispatcher.systemInsets || stableInsets != dispatcher.stableInsets) {
            dispatcher.systemInsets = systemInsets
            dispatcher.stableInsets = stableInsets
            // Walking by index from the end means a consumer that removes itself during
            // onInsetsChanged does not cause another consumer to be skipped.
            for (i in consumers.size - 1 downTo 0) {
                val consumer = consumers[i] as InsetsConsumer
                consumer.systemInsets = systemInsets
                consumer.stableInsets = stableInsets
                consumer.onInsetsChanged()
            }
        }
        return insets
    }

    /**
     * Here delegate is the captured data and p0 the listener: kind 4 sends Tracks, and every other
     * kind sends MediaMetadata.
     */
    override fun invoke(p0: Any?) {
        when (kind) {
            4 -> SimpleBasePlayer.d(delegate as Tracks, p0 as Player.Listener)
            else -> SimpleBasePlayer.G(delegate as MediaMetadata, p0 as Player.Listener)
        }
    }

    /**
     * The captured String travels with each observer into the manager's helper.
     */
    override fun onCallback(p0: Any?) {
        LrcReadObserverCbManager.a(delegate as String, p0 as LrcReadObserver)
    }

    /**
     * The session closes on every completion, success or failure, because the task's result is
     * never inspected.
     */
    override fun onComplete(task: PendingTask) {
        val session: SessionHandle = delegate as SessionCallbackImpl
        session.close()
    }

    override fun onDefaultDisplayChanged(display: Display?) {
        VideoFrameReleaseHelper.a(delegate as VideoFrameReleaseHelper, display)
    }

    override fun onSuccess(p0: Any?) {
        (delegate as BarcodeResultHandler).invoke(p0)
    }

    /**
     * The return value is whatever RcspOpImpl reports for the send.
     */
    override fun sendAuthDataToDevice(device: BluetoothDevice?, data: ByteArray?): Boolean =
        (delegate as RcspOpImpl).sendDataToDevice(device, data)

    /**
     * Each branch wires completer to delegate and returns a string label for the future. Kinds 23,
     * 24 and 26 store the completer in a field. Every other kind instead schedules a PacketTask
     * carrying it on the operations' executor.
     */
    override fun attach(completer: ResultCallback): Any? =
        when (kind) {
            23 -> {
                val holder = delegate as ResultHolder
                // The label includes the holder's hash code so futures from different holders can
                // be told apart.
                holder.completer = completer
                "SettableFuture hashCode: " + holder.hashCode()
            }
            24 -> {
                (delegate as SurfaceProvider).closeCompleter = completer
                "SurfaceOutputImpl close future complete"
            }
            26 -> {
                (delegate as CameraRegistry).nextFrameCompleter.set(completer)
                "textureViewImpl_waitForNextFrame"
            }
            else -> {
                val operations = delegate as CameraOperations
                // The completer is not stored here, so completion depends entirely on the queued
                // PacketTask of kind 9.
                operations.executor.execute(PacketTask(9, operations, completer))
                "updateSessionConfigAsync"
            }
        }

    /**
     * Kind 16 passes the captured play mode, and every other kind passes the player itself, along
     * with the callback.
     */
    override fun work(callback: JL_MediaPlayerCallback) {
        when (kind) {
            16 -> JL_MediaPlayer.d(delegate as JL_PlayMode, callback)
            else -> JL_MediaPlayer.i(delegate as JL_MediaPlayer, callback)
        }
    }

    /**
     * Kind 3 invokes the camera function and casts its result. Every other kind returns the track
     * as modified by the FragmentedMp4Extractor.
     */
    override fun apply(p0: Any?): Any? =
        when (kind) {
            3 -> (delegate as androidx.camera.lifecycle.d_2).invoke(p0) as androidx.camera.lifecycle.f_2
            else -> (delegate as FragmentedMp4Extractor).modifyTrack(p0 as Track)
        }

    /**
     * The cast to List<Nothing> is unchecked, so the element type is not verified at run time.
     */
    override fun create(rendererIndex: Int, group: TrackGroup, support: IntArray): List<Nothing> =
        DefaultTrackSelector.c(delegate as DefaultTrackSelector.Parameters, rendererIndex, group, support) as List<Nothing>

    /**
     * The flags are passed on with the listener, so the player helper sees every event of the
     * batch.
     */
    override fun invoke(p0: Any?, flags: FlagSet) {
        SimpleBasePlayer.t(delegate as SimpleBasePlayer, p0 as Player.Listener, flags)
    }
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
    BinarySearchSeeker.SeekTimestampConverter,
    /**
     * Maps a time in microseconds to a sample number, so the binary search seeks in sample units.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long =
        (delegate as FlacStreamMetadata).getSampleNumber(timeUs)
