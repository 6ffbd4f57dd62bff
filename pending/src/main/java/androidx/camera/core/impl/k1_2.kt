// k1_2.kt's CameraX StateObservable form (left out of src/: the class header's Observable n1_2, this constructor, m = addObserver, a = removeObserver): each observer goes into CameraX's package-private StateObservable.ObserverWrapper (l2_2), which the first commit does not hold.
class k1_2 : n1_2 {
    /**
     * The value o is held in one AtomicReference that is handed to every wrapper, so all wrappers
     * read the same current value.
     */
    constructor(o: Any?) {
        c = Any()
        a = 0
        b = false
        e = HashMap<m1_2, l2_2>()
        f = CopyOnWriteArraySet<l2_2>()
        d = AtomicReference(o)
    }

    /**
     * Registering the same observer again replaces its wrapper: the old wrapper's c flag is set to
     * false and it is removed from f before the new one is added. a(0) is called after the lock is
     * released.
     */
    override fun m(executor: Executor, observer: m1_2) {
        var observerWrapper: l2_2
        synchronized(c) {
            val remove = (e as HashMap<m1_2, l2_2>).remove(observer)
            if (remove != null) {
                remove.c.set(false)
                (f as CopyOnWriteArraySet<l2_2>).remove(remove)
            }
            observerWrapper = l2_2(d as AtomicReference<Any?>, executor, observer)
            (e as HashMap<m1_2, l2_2>)[observer] = observerWrapper
            (f as CopyOnWriteArraySet<l2_2>).add(observerWrapper)
        }
        observerWrapper.a(0)
    }

    /**
     * Unregistering an unknown observer does nothing; a known one has its wrapper's flag cleared
     * and is dropped from both collections.
     */
    override fun a(observer: m1_2) {
        synchronized(c) {
            val remove = (e as HashMap<m1_2, l2_2>).remove(observer)
            if (remove != null) {
                remove.c.set(false)
                (f as CopyOnWriteArraySet<l2_2>).remove(remove)
            }
        }
    }
