/*
 * The review mode named by the guardrail STS reply. OFF publishes recognized text unreviewed and
 * comes without a credential; STRICT reviews every sentence with the credential it comes with.
 */
package com.renvavik.maiot_android.security.guardrail

enum class ReviewMode {
    OFF,
    STRICT
}
