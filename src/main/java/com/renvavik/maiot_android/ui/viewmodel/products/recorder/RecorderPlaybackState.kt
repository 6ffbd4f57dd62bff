/* The recorder player's state as runtime.j2_2 kind 10 reads it: the device file now playing, or null. */
package com.renvavik.maiot_android.ui.viewmodel.products.recorder

class RecorderPlaybackState(val playingItem: DeviceFileItem?)
