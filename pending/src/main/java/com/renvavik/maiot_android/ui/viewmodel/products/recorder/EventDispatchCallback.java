// EventDispatchCallback's library roles, left out: CameraX Camera2CameraCoordinator (private CameraManagerCompat.mImpl, Camera2CameraInfoImpl.mCamera2CameraInfo/mCameraId, Camera2CameraInfo.mCamera2CameraInfoImpl), firebase-components Component.Builder (private Component constructor), datatransport Uploader (private eventStore/workScheduler/clock, SQLiteEventStore.toIdList/getTransportContextId).
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.google.android.gms.internal.mlkit_vision_barcode.ee;
import com.google.android.gms.internal.mlkit_vision_barcode.gd;
import com.google.android.gms.internal.mlkit_vision_barcode.ib_2;
import com.google.android.gms.internal.mlkit_vision_barcode.ic;
import com.google.android.gms.internal.mlkit_vision_barcode.uc;
import com.google.android.gms.internal.mlkit_vision_barcode.zh;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class EventDispatchCallback implements RcspCommandCallback, GuardedTask {
    private int attempts;
    private Object context;
    private Object device;
    private Object guard;
    private Object owner;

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

}
