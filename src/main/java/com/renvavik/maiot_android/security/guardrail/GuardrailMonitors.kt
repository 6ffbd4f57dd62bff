/*
 * GuardrailSession's name for GuardrailCoordinator: the registered sessions and the failure mark.
 */
package com.renvavik.maiot_android.security.guardrail

typealias GuardrailMonitors = GuardrailCoordinator
