/*
 * ContentReviewer's name for GuardrailCoordinator: the login generation and the connection marks.
 */
package com.renvavik.maiot_android.security.guardrail

typealias SessionManager = GuardrailCoordinator
