/*
 * Builds the stores tab label: an icon and a fixed title, then a circular badge containing
 * StoresTabBadge while at least one store exists. The stores list and the selected tab index are
 * shared State objects passed on to the badge, so the surface colour and the badge text colour are
 * worked out from the same reads.
 */
package com.vallerio.admin.feature.marketplace

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.vallerio.admin.data.model.StoreAdminModel
import com.vallerio.admin.ui.theme.cardDark
import com.vallerio.admin.ui.theme.goldPrimary

// Stores tab label: icon, title and a count badge shown only when stores exist.
internal class StoresTabRow(
    private val stores: State<List<StoreAdminModel>>,
    private val selectedTab: MutableState<Int>,
) : @Composable() () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // contentDescription is null, so the icon is treated as decoration next to the title.
            Icon(
                Icons.Default.Storefront,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            Text("المتاجر والبائعين", fontWeight = FontWeight.SemiBold)
            if (stores.value.isNotEmpty()) {
                Surface(
                    shape = CircleShape,
                    color = if (selectedTab.value == 0) goldPrimary else cardDark,
                    content = StoresTabBadge(
                        stores = stores,
                        selectedTab = selectedTab,
                    ),
                )
            }
        }
    }
}
