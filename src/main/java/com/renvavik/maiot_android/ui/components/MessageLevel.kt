/* The level of a StatusHolder message; the HUD picks its icon by ordinal (0 check, 1 error, 2 warning, 3 spinner). */
package com.renvavik.maiot_android.ui.components

enum class MessageLevel { SUCCESS, ERROR, WARNING, LOADING }
