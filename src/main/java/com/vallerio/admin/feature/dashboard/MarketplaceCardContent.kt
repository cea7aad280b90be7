package com.vallerio.admin.feature.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.surfaceDark
import com.vallerio.admin.ui.theme.textPrimary

/**
 * Marketplace access card.
 */
@Composable
internal fun LazyItemScope.MarketplaceCardContent(onNavigateToMarketplace: () -> Unit) {
    // The layout matches the products card. Beside its icon and title, the border differs: drawn
    // in gold at 80% alpha, so this card reads slightly dimmer than the products card.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onNavigateToMarketplace),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = surfaceDark),
        border = BorderStroke(1.5.dp, goldPrimary.copy(alpha = 0.8f)),
    ) {
        CardTitleRow(Icons.Default.Storefront, goldPrimary, "MARKETPLACE", textPrimary)
    }
}
