package com.vallerio.admin.ui.theme

import androidx.compose.ui.graphics.Color

// ===========================================
// COLORES PRINCIPALES
// ===========================================

val GoldPrimary = Color(0xFFD4AF37)      // Oro principal
val GoldDark = Color(0xFFAA8520)         // Oro oscuro
val GoldLight = Color(0xFFE6C555)        // Oro claro

val BackgroundDark = Color(0xFF0A0C10)   // Fondo oscuro
val SurfaceDark = Color(0xFF131720)      // Superficie
val CardDark = Color(0xFF181D28)         // Tarjetas

val TextPrimary = Color(0xFFF0F3F8)      // Blanco suave
val TextSecondary = Color(0xFF8E9BB0)    // Gris secundario

/**
 * Alpha comes first in 0xAARRGGBB: 0x33 is 51/255, about 20%, over the GoldPrimary RGB.
 */
val BorderSubtle = Color(0x33D4AF37)     // Borde oro 20%
/**
 * 0x40 is 64/255, about 25%, so this border reads stronger than BorderSubtle.
 */
val BorderGold = Color(0x40D4AF37)       // Borde oro 25%

val StatusSuccess = Color(0xFF10B981)    // Verde
val StatusWarning = Color(0xFFF59E0B)    // Ámbar
val StatusDanger = Color(0xFFEF4444)     // Rojo

// Lower-case names the screens import, each the colour above that it means (a JVM name of its
// own where the getter would clash with the capitalised one's).
@get:JvmName("goldPrimary") val goldPrimary = GoldPrimary
@get:JvmName("goldDark") val goldDark = GoldDark
@get:JvmName("goldLight") val goldLight = GoldLight
@get:JvmName("backgroundDark") val backgroundDark = BackgroundDark
val backgroundMid = SurfaceDark
@get:JvmName("surfaceDark") val surfaceDark = SurfaceDark
@get:JvmName("cardDark") val cardDark = CardDark
val cardBorder = BorderSubtle
@get:JvmName("textPrimary") val textPrimary = TextPrimary
val textPrimaryDark = TextPrimary
@get:JvmName("textSecondary") val textSecondary = TextSecondary
val textMutedDark = TextSecondary
@get:JvmName("borderSubtle") val borderSubtle = BorderSubtle
@get:JvmName("statusSuccess") val statusSuccess = StatusSuccess
@get:JvmName("statusWarning") val statusWarning = StatusWarning
@get:JvmName("statusDanger") val statusDanger = StatusDanger
val redAccent = StatusDanger
