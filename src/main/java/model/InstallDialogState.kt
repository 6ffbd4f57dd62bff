// The update the install-permission dialog is about, under the name the dialog wrapper uses.
package model

typealias InstallDialogState = app.model.UpdateInfo
