/* CameraX's ImageReaderProxy; d() = acquireLatestImage. */
package androidx.camera.core.impl

import androidx.camera.core.ImageProxy

/**
 * Gives ImageReaderProxy a second name; both names denote one type and can be used
 * interchangeably.
 */
typealias c1_2 = ImageReaderProxy

fun ImageReaderProxy.d(): ImageProxy? = acquireLatestImage()
