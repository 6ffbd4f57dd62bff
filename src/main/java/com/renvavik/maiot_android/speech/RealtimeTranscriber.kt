/*
 * The live recogniser the BLE test tool holds (created there as its SpeechManager): the app's
 * MgSpeechManager, fed with the device's decoded audio through onAudioChunk.
 */
package com.renvavik.maiot_android.speech

typealias RealtimeTranscriber = MgSpeechManager
typealias SpeechManager = MgSpeechManager
