/*
 * Picks one of two Material 3 colour schemes built from the palette colours and wraps the content
 * in MaterialTheme with it. Outside the editor preview it also paints the status bar with the
 * chosen scheme's background and sets the bar's icon style to match.
 */
package com.vallerio.admin.ui.theme

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val DarkColorScheme = darkColorScheme(
    primary = GoldPrimary,
    onPrimary = BackgroundDark,
    primaryContainer = GoldDark,

    secondary = GoldLight,

    background = BackgroundDark,
    onBackground = TextPrimary,

    surface = SurfaceDark,
    onSurface = TextPrimary,
    surfaceVariant = CardDark,

    error = StatusDanger
)

private val LightColorScheme = lightColorScheme(
    primary = GoldDark,
    onPrimary = TextPrimary,

    background = TextPrimary,
    onBackground = BackgroundDark,
    surface = Color(0xFFF8FAFC),
    onSurface = BackgroundDark
)

@Composable
fun VallerioTheme(
    darkTheme: Boolean = true,  // Dark theme por defecto
    content: @Composable () -> Unit
) {
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme

    // Barra de estado segun tema
    val view = LocalView.current
    // In the editor preview the view's context is not an Activity, so the cast below would fail
    // there.
    if (!view.isInEditMode) {
        // SideEffect runs after each successful composition, so the window follows a change of
        // darkTheme.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.background.toArgb()
            // With darkTheme false the bar is flagged light, so its icons draw dark against the
            // light background.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !darkTheme
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        content = content
    )
}
