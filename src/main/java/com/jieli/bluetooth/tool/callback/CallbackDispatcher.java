/*
 * Holds a case number and two captured values in one object that implements several callback
 * interfaces. Each interface method switches on caseId, casts target and argument to the types
 * that case expects, and runs that case's step. The steps are: forwarding Bluetooth device events
 * to RCSP or TWS listeners, checking a list of resolved camera surfaces, releasing a session,
 * switching a GL renderer's input format, or handing a completer to an asynchronous start-up. Each
 * case casts without checking, so the caseId given at construction must match the method that will
 * be called.
 */
package com.jieli.bluetooth.tool.callback;

import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.SurfaceRequest;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicReference;


public final class CallbackDispatcher implements CallbackToFutureAdapter.Resolver, ImageReaderProxy.OnImageAvailableListener {
    /**
     * Selects the branch in every switch below. Numbers with no explicit case fall to that
     * method's default branch, so the same number can mean different things in different methods.
     */
    public final int caseId;
    /**
     * These are cast per case. In the Bluetooth cases target is the BluetoothDevice and argument
     * is the event payload.
     */
    public final Object target;
    public final Object argument;

    // The constructors of cases 13, 10 and 12, apply, onCallback, onGuardrailRuleChanged and
    // attachCompleter's other cases wait in pending/: they read private CameraX members or the
    // JieLi SDK's own listener helpers.

    /**
     * General form used by the event-forwarding cases, where the caller chooses the case number.
     */
    public CallbackDispatcher(int caseId, Object target, Object argument) { this.caseId = caseId; this.target = target; this.argument = argument; }

    @Override
    public final void onImageAvailable(ImageReaderProxy c1Var) {
        ImageReaderProxy releasable = (ImageReaderProxy)target;
        ImageReaderProxy.OnImageAvailableListener cameraSessionCallback = (ImageReaderProxy.OnImageAvailableListener)argument;
        // The getClass() call only forces a NullPointerException when target is null, before the
        // callback is reached.
        releasable.getClass();
        cameraSessionCallback.onImageAvailable(releasable);
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (caseId) {
            default: {
                SurfaceRequest streamConfig = (SurfaceRequest)target;
                ((AtomicReference)argument).set(completer);
                return "SurfaceRequest-surface-recreation(" + streamConfig.hashCode() + ")";
            }
        }
    }
}
