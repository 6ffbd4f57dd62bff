/*
 * The record detail list's pieces under the names ComposeLambdaWrapper gives them: its sticky header
 * (kind 3) is RecorderPanelContent's case 3 (the player and the tab row) and the list itself
 * (kind 5) is AudioListLambda's kind 3.
 */
package com.renvavik.maiot_android.ui.components

typealias StickyHeaderContent = RecorderPanelContent
typealias RecordDetailListContent = AudioListLambda
