/* The change-password outcome under the name the reset screen reads it by. */
package model

typealias ChangePasswordResult = app.model.OperationResult
