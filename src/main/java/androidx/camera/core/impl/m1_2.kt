/* CameraX's Observable.Observer. */
package androidx.camera.core.impl

/**
 * Fixes the value type to Any?, so this observer accepts values of any type.
 */
typealias m1_2 = Observable.Observer<Any?>
