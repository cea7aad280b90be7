/*
 * Draws a product's category as small 10sp semibold text in the secondary text color, padded 6dp
 * horizontally and 2dp vertically.
 */
package com.vallerio.admin.feature.marketplace

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallerio.admin.data.model.ProductModerationItem
import com.vallerio.admin.ui.theme.textSecondary

internal class ProductModerationCardCategoryText(
    private val product: ProductModerationItem
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The category string is shown as it is, with no truncation or formatting applied here.
        Text(
            text = product.category,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = textSecondary,
            fontSize = 10.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
