/*
 * Builds the label of the product review tab: an icon and a fixed title, followed by a red
 * circular badge holding ProductReviewTabBadge while the pending list is non-empty. The same State
 * object is handed to the badge, so the row's visibility check and the badge's count read one list
 * and update together.
 */
package com.vallerio.admin.feature.marketplace

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.vallerio.admin.data.model.ProductModerationItem
import com.vallerio.admin.ui.theme.statusDanger

// Product review tab label: icon, title and a count badge shown only when products are pending.
internal class ProductReviewTabRow(
    private val pendingProducts: State<List<ProductModerationItem>>,
) : @Composable() () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The icon is decoration only: contentDescription is null, so screen readers use the
            // title text beside it.
            Icon(
                Icons.Default.VerifiedUser,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            Text("مراجعة المعروضات", fontWeight = FontWeight.SemiBold)
            // With zero pending items no badge is drawn at all, rather than one showing 0. The
            // check runs again whenever the list state changes.
            if (pendingProducts.value.isNotEmpty()) {
                Surface(
                    shape = CircleShape,
                    color = statusDanger,
                    content = ProductReviewTabBadge(
                        pendingProducts = pendingProducts,
                    ),
                )
            }
        }
    }
}
