/*
 * GuardrailCoordinator's name for the STS credential cache, which StsCacheManager is.
 */
package com.renvavik.maiot_android.security.guardrail

typealias OssStsManager = StsCacheManager
