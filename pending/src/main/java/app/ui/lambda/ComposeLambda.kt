// The parts of app/ui/lambda/ComposeLambda.kt left out of src/main/java (the rest of the file is back there), kept verbatim.
package app.ui.lambda

// The constructor of kind 0, left out with it: LockImpl is kotlinx-coroutines' MutexImpl (internal) and LockWaiter its private CancellableContinuationWithOwner.
    /**
     * waiter is never read: this always yields kind 0 capturing lock, so invoking it clears the
     * owner and unlocks whatever arguments are passed.
     */
    constructor(lock: LockImpl, waiter: LockWaiter?) : this(0, lock)

// Kind 0, left out: needs MutexImpl's private owner updater (owner$volatile$FU); it is MutexImpl's onCancellation lambda.
            0 -> {
                val lock = captured as LockImpl
                // The owner is cleared through ownerUpdater before unlock(null), so the stored
                // owner is already null when unlock runs.
                LockImpl.ownerUpdater.set(lock, null)
                lock.unlock(null)
                return Unit
            }
