/*
 * Serializable catalogue item whose only logic is displayPrice, which turns a numeric price string
 * into a grouped number for display.
 */
package com.vallerio.admin.data.model

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A catalogue item as listed by the content API, with the same snake_case keys as
 * CreateContentRequest. Missing keys decode to defaults; the optional video and location fields
 * may be null, and the price stays a string.
 */
@Serializable
data class ContentItem(
    val id: String = "",
    val type: String = "",
    val title: String = "",
    val category: String = "",
    val price: String = "",
    @SerialName("thumbnail_url") val thumbnailUrl: String = "",
    @SerialName("video_url") val videoUrl: String? = null,
    @SerialName("location_country") val locationCountry: String? = null,
    @SerialName("location_city") val locationCity: String? = null,
    val summary: String = "",
    val body: String = "",
    val images: List<ContentImageModel> = emptyList(),
    // Sent by CreateContentRequest too; the screen keeps its address and note in specs.
    val specs: Map<String, String> = emptyMap(),
    val status: String = "published",
    val featured: Boolean = true
) {
    /**
     * The price as shown on the card: a numeric price gets thousands separators and at most two
     * decimals (e.g. "1250000" -> "1,250,000", "99.5" -> "99.5"); any other text is shown as given.
     */
    fun displayPrice(): String {
        // Spaces around the price are trimmed before parsing. Any text that is not a number, such
        // as "on request", comes back as the original untrimmed string.
        val number = price.trim().toBigDecimalOrNull() ?: return price
        // Locale.US fixes comma grouping and a dot decimal whatever the device locale. The pattern
        // rounds half-even to two places, so "10.005" shows as "10" and "1234.567" as "1,234.57".
        return DecimalFormat("#,##0.##", DecimalFormatSymbols(Locale.US)).format(number)
    }
}
