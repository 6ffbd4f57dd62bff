/*
 * Holds an enabled flag alongside a discovery profile that is always present.
 */
package app.model

data class MgDiscoveryConfig(
    val enabled: Boolean,
    val profile: MgDiscoveryProfile
)
