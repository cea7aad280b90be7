/*
 * Draws a store's product count as bold gold 11sp text, padded 8dp horizontally and 4dp
 * vertically.
 */
package com.vallerio.admin.feature.marketplace

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallerio.admin.data.model.StoreAdminModel
import com.vallerio.admin.ui.theme.goldPrimary

internal class StoreAdminCardProductCountText(
    private val store: StoreAdminModel
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The count is placed before a fixed Arabic suffix, so a count of 12 renders as 12, a
        // space, then the suffix; zero is shown the same way.
        Text(
            text = "${store.productCount} معروض",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            color = goldPrimary,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
