/*
 * Shows the store count as small bold text inside the circular surface drawn by StoresTabRow. The
 * text colour is switched on the value of selectedTab, so the badge recomposes when the selected
 * tab changes as well as when the store list changes.
 */
package com.vallerio.admin.feature.marketplace

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallerio.admin.data.model.StoreAdminModel
import com.vallerio.admin.ui.theme.backgroundDark
import com.vallerio.admin.ui.theme.textSecondary

// Store count badge; text color follows whether the stores tab is selected.
internal class StoresTabBadge(
    private val stores: State<List<StoreAdminModel>>,
    private val selectedTab: MutableState<Int>,
) : @Composable() () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            stores.value.size.toString(),
            modifier = Modifier
                .padding(horizontal = 6.dp, vertical = 2.dp),
            color = if (selectedTab.value == 0) backgroundDark else textSecondary,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
