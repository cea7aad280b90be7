/*
 * Shows a store's rejection reason in the danger color at 11sp, with 8dp padding on every side.
 */
package com.vallerio.admin.feature.marketplace

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallerio.admin.data.model.StoreAdminModel
import com.vallerio.admin.ui.theme.statusDanger

internal class StoreAdminCardRejectionText(
    private val store: StoreAdminModel
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The reason follows a fixed Arabic prefix and a colon, so the prefix is shown whatever
        // reason the store holds.
        Text(
            text = "سبب الرفض: ${store.rejectionReason}",
            modifier = Modifier.padding(8.dp),
            color = statusDanger,
            fontSize = 11.sp
        )
    }
}
