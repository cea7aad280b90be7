/*
 * Shows the pending moderation item count as small bold text. An instance is passed as the content
 * of the red circular surface in ProductReviewTabRow, which works because the class implements the
 * composable function type.
 */
package com.vallerio.admin.feature.marketplace

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallerio.admin.data.model.ProductModerationItem
import com.vallerio.admin.ui.theme.textPrimary

// Pending product count badge.
internal class ProductReviewTabBadge(
    private val pendingProducts: State<List<ProductModerationItem>>,
) : @Composable() () -> Unit {
    @Composable
    override fun invoke() {
        // Reading the state's value here makes the count redraw each time the pending list
        // changes.
        Text(
            pendingProducts.value.size.toString(),
            modifier = Modifier
                .padding(horizontal = 6.dp, vertical = 2.dp),
            color = textPrimary,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
