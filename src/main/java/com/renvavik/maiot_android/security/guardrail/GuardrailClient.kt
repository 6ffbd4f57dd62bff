/*
 * GuardrailSession's name for the reviewer it sends text to, GuardrailCoordinator.stateWatcher.
 */
package com.renvavik.maiot_android.security.guardrail

typealias GuardrailClient = ContentReviewer
