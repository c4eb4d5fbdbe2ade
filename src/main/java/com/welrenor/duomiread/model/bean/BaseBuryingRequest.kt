/*
 * Two nullable String fields with capitalized names, both defaulting to empty.
 */
package com.welrenor.duomiread.model.bean

data class BaseBuryingRequest(
    var DiscoverySettingsId: String? = "",
    var Type: String? = ""
)
