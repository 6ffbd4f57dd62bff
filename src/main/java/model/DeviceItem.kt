/* A catalog device under the name runtime.ComposeLambda kind 6 gives it: DirectBurnDevice. */
package model

typealias DeviceItem = app.model.DirectBurnDevice
