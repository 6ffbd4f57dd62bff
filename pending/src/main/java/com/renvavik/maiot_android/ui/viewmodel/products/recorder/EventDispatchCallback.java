/*
 * Serves four unrelated roles, each chosen by the constructor that built the object, and the five
 * generic fields are reinterpreted per role. The CameraSource constructor records which camera ids
 * may run concurrently, and findMatchingCamera later looks up a partner among the entries in
 * owner. The interface constructor collects provided interfaces and dependencies for addDependency
 * and build to turn into a Component. The backend-response constructor feeds execute, which
 * updates the events table and reschedules. The last constructor serves onCommandResponse and
 * onErrCode, which read a firmware version from a Bluetooth reply and otherwise fall back to
 * requestDeviceInfo3. Each method casts the fields to the types its own constructor stored, so it
 * must only be called on an object built by that constructor.
 */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder;

import android.bluetooth.BluetoothDevice;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.internal.mlkit_vision_barcode.ee;
import com.google.android.gms.internal.mlkit_vision_barcode.gd;
import com.google.android.gms.internal.mlkit_vision_barcode.ib_2;
import com.google.android.gms.internal.mlkit_vision_barcode.ic;
import com.google.android.gms.internal.mlkit_vision_barcode.uc;
import com.google.android.gms.internal.mlkit_vision_barcode.zh;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.custom.CustomCmd;
import com.jieli.bluetooth.bean.response.CustomResponse;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;

import app.transport.BackendResponse;
import camera2.Camera2Info;
import compat.CameraException;
import compat.CameraSource;
import components.Component;
import components.Dependency;
import components.Factory;
import core.CameraCheckException;
import events.EventKey;
import guard.GuardedTask;
import persistence.EventDatabase;
import scheduling.EventScheduler;
import text.PatternMatcher;
import text.TextCharsets;
import time.Clock;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class EventDispatchCallback implements RcspCommandCallback, GuardedTask {
    /**
     * Is 0 in the camera and component roles, where build passes it on to Component. It is the
     * retry count in execute and the attempt value handed to RecorderViewModel in the Bluetooth
     * role.
     */
    public int attempts;
    public final Object context;
    public final Object device;
    /**
     * The only non-final field. The camera constructor sets it to an empty list and the interface
     * constructor leaves it null, so build throws until a Factory is assigned to it.
     */
    public Object owner;
    /**
     * Holds the provided interfaces in the component role, the gd services object for execute, and
     * the once-only AtomicBoolean in the Bluetooth role.
     */
    public final Object guard;

    public EventDispatchCallback(CameraSource cameraSource) {
        super();
        this.attempts = 0;
        this.context = new HashMap();
        this.device = new HashSet();
        this.guard = new ArrayList();
        this.owner = new ArrayList();

        // Starts as an empty set, so a CameraException leaves no pairs and both collections stay
        // empty.
        Set pairs = new HashSet();
        try {
            pairs = cameraSource.impl.getConcurrentCameraIds();
        } catch (CameraException ignored) {
            ee.b("Camera2CameraCoordinator", "Failed to get concurrent camera ids");
        }

        // Each concurrent set contributes only its first two ids in iteration order. Sets with
        // fewer than two ids are skipped, and any third id is ignored.
        for (Set pair : (Set<Set>) pairs) {
            ArrayList ids = new ArrayList(pair);
            if (ids.size() >= 2) {
                String cameraA = (String)ids.get(0);
                String cameraB = (String)ids.get(1);

                // A pair is recorded only when both ids pass the ib_2.a check. A false result or a
                // CameraCheckException drops the pair and moves on to the next one.
                try {
                    if(!ib_2.a(cameraA, cameraSource)) {
                        continue;
                    }

                    if(!ib_2.a(cameraB, cameraSource)) {
                        continue;
                    }
                } catch (CameraCheckException e) {
                    ee.a("Camera2CameraCoordinator",
                            "Concurrent camera id pair: (" + cameraA + ", " + cameraB + ") is not backward compatible");
                    continue;
                }

                ((HashSet) this.device).add(new HashSet(Arrays.asList(new String[] {cameraA, cameraB})));

                // Example: the pair {"0","2"} yields context {"0":["2"], "2":["0"]}. An id that
                // appears in several pairs collects every partner in its list.
                if (!((HashMap) this.context).containsKey(cameraA)) {
                    ((HashMap) this.context).put(cameraA, new ArrayList());
                }

                if (!((HashMap) this.context).containsKey(cameraB)) {
                    ((HashMap) this.context).put(cameraB, new ArrayList());
                }

                List pairedWithA = (List)((HashMap) this.context).get(cameraA);
                pairedWithA.add((String) ids.get(1));
                ((List)((HashMap) this.context).get(cameraB)).add((String) ids.get(0));
            }
        }
    }

    /**
     * In the component role, guard ends up holding providedInterface plus every entry of
     * otherInterfaces, and addDependency checks new dependencies against it.
     */
    public EventDispatchCallback(Class providedInterface, Class[] otherInterfaces) {
        super();
        this.guard = new HashSet();
        this.context = new HashSet();
        this.attempts = 0;
        this.device = new HashSet();
        ((HashSet) this.guard).add(providedInterface);

        for (Class otherInterface : otherInterfaces) {
            ic.a(otherInterface, "Null interface");
        }

        Collections.addAll((HashSet) this.guard, otherInterfaces);
    }

    public EventDispatchCallback(gd services, BackendResponse response, Iterable events, EventKey eventKey, int attempt) {
        super();
        this.guard = services;
        this.context = response;
        this.owner = events;
        this.device = eventKey;
        this.attempts = attempt;
    }

    public EventDispatchCallback(AtomicBoolean called, kotlinx.coroutines.t1_2 gattResult, RecorderViewModel view, int attempt, BluetoothDevice device) {
        this.guard = called;
        this.context = gattResult;
        this.owner = view;
        this.attempts = attempt;
        this.device = device;
    }

    /**
     * Rejects a dependency whose type is one of the interfaces in guard, so a component cannot
     * require what it provides itself. Otherwise the dependency is added to the context set.
     */
    public void addDependency(Dependency dependency) {
        Class type = dependency.type;
        if (((HashSet)this.guard).contains(type)) {
            throw new IllegalArgumentException("Components are not allowed to depend on interfaces they themselves provide.");
        } else {
            ((HashSet)this.context).add(dependency);
        }
    }

    /**
     * Copies guard and context into new sets, so later addDependency calls do not change the built
     * Component. device is passed on without copying.
     */
    public Component build() {
        if (this.owner != null) {
            return new Component(new HashSet((HashSet) this.guard), new HashSet((HashSet)this.context), this.attempts, (Factory) this.owner, (HashSet) this.device);
        } else {
            throw new IllegalStateException("Missing required property: factory.");
        }
    }

    /**
     * Walks the partners of cameraId in the order they were paired and returns the first one whose
     * Camera2 id equals that of some owner entry. An unknown cameraId or no match gives null. Each
     * owner entry must wrap a Camera2Info, which is checked through uc.a before the cast.
     */
    public String findMatchingCamera(String cameraId) {
        if (((HashMap) this.context).containsKey(cameraId)) {
            Iterator pairedIds = ((List<String>) ((HashMap) this.context).get(cameraId)).iterator();

            while(pairedIds.hasNext()) {
                String pairedId = (String)pairedIds.next();

                for (Object item : (ArrayList) this.owner) {
                    androidx.camera.core.impl.a0_2 implementation = ((androidx.camera.core.impl.a0_2) item).c();
                    uc.a("CameraInfo doesn't contain Camera2 implementation.", implementation instanceof Camera2Info);

                    Camera2Info camera2Info = (Camera2Info) implementation;
                    String activeId = ((Camera2Info) camera2Info.cameraInfo.impl).cameraId;

                    if (pairedId.equals(activeId)) {
                        return pairedId;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public Object execute() {
        // Reads its inputs as stored by the backend-response constructor: services supplies the
        // scheduler, the database and the clock, and events holds the ids that were sent.
        gd services = (gd) this.guard;

        EventScheduler scheduler = (EventScheduler) services.d;
        EventDatabase eventDatabase = (EventDatabase) services.c;
        BackendResponse response = (BackendResponse) this.context;
        Iterable events = (Iterable) this.owner;
        EventKey eventKey = (EventKey) this.device;
        int attempt = this.attempts;

        switch (response.status) {
            default:
                // Any status other than 2: drop the sent events, reschedule only if more are pending
                if (events.iterator().hasNext()) {
                    // Skipped when no ids were sent, so no statement is ever built from an empty
                    // id list.
                    String deleteSql = "DELETE FROM events WHERE _id in " + EventDatabase.toInClause(events);
                    eventDatabase.getDatabase().compileStatement(deleteSql).execute();
                }
                if (response.status == 1) {
                    // Example: a clock reading of 1000 ms and a nextRequestWaitMillis of 500 give
                    // 1500, which is handed to zh together with the event key.
                    long nextCallTime = ((Clock) services.g).getTimeMillis() + response.nextRequestWaitMillis;
                    eventDatabase.runInTransaction(new zh(nextCallTime, eventKey));
                }

                SQLiteDatabase database = eventDatabase.getDatabase();
                // The context lookup and the existence query run in one transaction, and the
                // finally block always ends it, even if the query throws.
                database.beginTransaction();

                Boolean hasPending;
                try {
                    Long contextId = EventDatabase.findContextId(database, eventKey);

                    // A key with no context row counts as having nothing pending, so no new
                    // schedule is made.
                    if (contextId == null) {
                        hasPending = false;
                    } else {
                        Cursor cursor = eventDatabase.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[] {contextId.toString()});
                        try {
                            hasPending = cursor.moveToNext();
                        } finally {
                            cursor.close();
                        }
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                // Pending events restart the schedule at attempt 1 with true, while status 2
                // continues from attempt + 1 with false.
                if (hasPending) {
                    scheduler.schedule(eventKey, 1, true);
                }

                return null;
            case 2:
                // Status 2: count the attempt, purge events with too many attempts and retry later
                if (events.iterator().hasNext()) {
                    // The increment and the purge share one transaction, so an event is deleted in
                    // the same commit that counts its sixteenth attempt. For example, a row at 15
                    // becomes 16 and is removed.
                    String updateSql = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + EventDatabase.toInClause(events);

                    SQLiteDatabase transaction = eventDatabase.getDatabase();
                    transaction.beginTransaction();

                    try {
                        transaction.compileStatement(updateSql).execute();

                        String purgeSql = "DELETE FROM events WHERE num_attempts >= 16";
                        transaction.compileStatement(purgeSql).execute();

                        transaction.setTransactionSuccessful();
                    } finally {
                        transaction.endTransaction();
                    }
                }

                // Runs even when no events were sent, so status 2 always reschedules.
                scheduler.schedule(eventKey, attempt + 1, false);

                break;
        }

        return null;
    }

    @Override
    public void onCommandResponse(BluetoothDevice device, CommandBase cmd) {
        BluetoothDevice bluetoothDevice = (BluetoothDevice) this.device;
        int attemptV = this.attempts;
        RecorderViewModel viewModel = (RecorderViewModel) this.owner;

        // Only the first of onCommandResponse and onErrCode gets past this compareAndSet. Any
        // later callback on the same object returns at once.
        AtomicBoolean guardObj = (AtomicBoolean) this.guard;
        boolean first = guardObj.compareAndSet(false, true);
        if (!first) {
            return;
        }

        ((kotlinx.coroutines.t1_2) this.context).e(null);
        // When isCurrentSession rejects the captured attempt and device, this returns after the
        // guard has been claimed and context.e has already been called, so no fallback request is
        // made.
        if (!RecorderViewModel.isCurrentSession(attemptV, bluetoothDevice, viewModel)) return;

        CustomResponse response = null;
        // A reply counts only when it is a CustomCmd with status 0. Anything else leaves response
        // null and ends in the requestDeviceInfo3 fallback.
        CustomCmd customCmd = cmd instanceof CustomCmd ? (CustomCmd)cmd : null;
        if (customCmd != null) {
            int status = customCmd.getStatus();
            if(status == 0) {
                response = (CustomResponse) customCmd.getResponse();
            }
        }

        byte[] firmwareVersionBytes = null;
        if (response != null) {
            try {
                // A missing getData method, a failed invocation or a result that is not a byte[]
                // all leave the bytes null instead of throwing.
                Method method = response.getClass().getMethod("getData");
                Object m = method != null ? method.invoke(response) : null;
                firmwareVersionBytes = m instanceof byte[] ? (byte[]) m : null;
            } catch (Exception e) {
                firmwareVersionBytes = null;
            }
        }

        String version = null;
        if (firmwareVersionBytes != null) {
            int len = firmwareVersionBytes.length;
            if (7 <= len && len < 33) {
                version = new String(firmwareVersionBytes, TextCharsets.UTF_8);
                PatternMatcher matcher = new PatternMatcher("[0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+");

                // Text that the matcher rejects is discarded, so only a dotted four-part number
                // reaches the state.
                version = matcher.matches(version) ? version : null;
            }
        }

        // Every failure along the way, whether no reply, a bad length or a bad format, falls back
        // to requestDeviceInfo3 with the same attempt and device.
        if (version == null) {
            RecorderViewModel.requestDeviceInfo3(attemptV, bluetoothDevice, viewModel);
        } else {
            MutableStateFlow state = viewModel.mutableState;
            Object s;
            RecorderUiState newState;
            // Copies the current state with the version and retries the compareAndSet until no
            // other writer has changed the state in between.
            do {
                s = state.getValue();
                newState = RecorderUiState.copy((RecorderUiState) s, false, 0, false, null, null, null, 0, false, version, null, null, false, false,
                        null, null, false, false, 0, 0L, 0L, null,
                        null, null, null, false, false, null, null,
                        null, null, null, null, null, null, null,
                        null, false, null, false, null, false, null,
                        0, 0, false, null, null, false, 0,
                        null, false, false, null, -513, Integer.MAX_VALUE);
            } while (!state.compareAndSet(s, newState));
            viewModel.appendLog("固件版本（设备自定义 4D 0B）: " + version);
        }
    }

    @Override
    public void onErrCode(BluetoothDevice device, BaseError err) {
        // Shares the once-only guard with onCommandResponse, so an error that arrives after a
        // handled reply is ignored, and the same holds the other way round.
        if (!((AtomicBoolean) this.guard).compareAndSet(false, true)) {
            return;
        }
        ((kotlinx.coroutines.t1_2) this.context).e(null);

        RecorderViewModel viewModel = (RecorderViewModel) this.owner;
        BluetoothDevice bluetoothDevice = (BluetoothDevice) this.device;

        int attempt = this.attempts;

        // An error code goes straight to the fallback request without reading any reply.
        RecorderViewModel.requestDeviceInfo3(attempt, bluetoothDevice, viewModel);
    }
}
