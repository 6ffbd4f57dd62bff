/*
 * The record-state listener under the name the MGSP and RCSP recorder view models give it:
 * RecordStateDispatcher, whose kind picks the owner.
 */
package com.jieli.bluetooth.impl.rcsp.translation

typealias a_2 = RecordStateDispatcher
