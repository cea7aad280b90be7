/*
 * Draws a full-width, clickable card titled PRODUCTS with a diamond icon as one item in a lazy
 * list; tapping anywhere on the card calls the navigation callback.
 */
package com.vallerio.admin.feature.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Diamond
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.surfaceDark
import com.vallerio.admin.ui.theme.textPrimary

/**
 * Products access card.
 */
@Composable
internal fun LazyItemScope.ProductsCardContent(onNavigateToProducts: () -> Unit) {
    // The card has 16dp rounded corners on a dark surface, and its 1.5dp border uses full-opacity
    // gold, unlike the marketplace card's 80% alpha.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onNavigateToProducts),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = surfaceDark),
        border = BorderStroke(1.5.dp, goldPrimary),
    ) {
        // The arguments are the gold icon tint and the primary text color, in the same order as
        // the marketplace card's title row.
        CardTitleRow(Icons.Default.Diamond, goldPrimary, "PRODUCTS", textPrimary)
    }
}
