/* CameraX's ImageReaderProxy.OnImageAvailableListener (the adapter's image listener role). */
package androidx.camera.core.impl

typealias b1_2 = ImageReaderProxy.OnImageAvailableListener
