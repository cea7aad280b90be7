/*
 * Holds site-wide settings as one immutable record that kotlinx.serialization maps to and from
 * snake_case keys, covering branding, call limits, concierge contacts, app update rules and
 * payment methods.
 */
package com.vallerio.admin.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a decoder fills any key missing from the input with that value;
 * PaymentMethodsConfig must itself be serializable, and copy() gives changed settings without
 * mutation.
 */
@Serializable
data class SiteSettings(
    @SerialName("site_name") val siteName: String = "Sitename",
    @SerialName("site_url") val siteUrl: String = "https://site.example",
    @SerialName("announcement") val announcement: String = "",
    @SerialName("maintenance_mode") val maintenanceMode: Boolean = false,
    @SerialName("allow_voice") val allowVoice: Boolean = true,
    @SerialName("allow_video") val allowVideo: Boolean = true,
    @SerialName("max_ring_time") val maxRingTime: Int = 45,
    @SerialName("concierge_phone") val conciergePhone: String = "+1 555 010 0000",
    @SerialName("concierge_whatsapp") val conciergeWhatsapp: String = "+1 555 010 0001",
    @SerialName("concierge_email") val conciergeEmail: String = "concierge@site.example",
    @SerialName("currency") val currency: String = "USD",
    // App settings
    @SerialName("app_min_version") val appMinVersion: String = "1.0.0",
    @SerialName("app_latest_version") val appLatestVersion: String = "1.1.0",
    @SerialName("app_force_update") val appForceUpdate: Boolean = false,
    @SerialName("app_apk_url") val appApkUrl: String = "/app.apk",
    @SerialName("payment_methods") val paymentMethods: PaymentMethodsConfig = PaymentMethodsConfig(),
)
