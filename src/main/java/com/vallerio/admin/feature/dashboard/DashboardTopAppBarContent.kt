/*
 * Supplies the action-row content of the dashboard's top app bar: a green ONLINE pill followed by
 * a refresh button. Pressing refresh sets the shared isRefreshing flag and then asks the view
 * model to reload; this class never clears that flag, so its owner must reset it. The refresh icon
 * spins by the caller-driven rotation value only while uiState is Loading, so the caller supplies
 * both states and runs the animation.
 */
package com.vallerio.admin.feature.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.statusSuccess

/**
 * isRefreshing is the only value written here; uiState and rotation are only read, during
 * composition.
 */
internal class DashboardTopAppBarContent(
    private val viewModel: DashboardViewModel,
    private val isRefreshing: MutableState<Boolean>,
    private val uiState: State<DashboardUiState>,
    private val rotation: State<Float>,
) {
    @Composable
    fun RowScope.invoke() {
        // The pill is a 20dp-rounded capsule with a 12% success tint fill, a 1dp border at 35%
        // tint and 10dp by 5dp padding.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(statusSuccess.copy(alpha = 0.12f))
                .border(1.dp, statusSuccess.copy(alpha = 0.35f), RoundedCornerShape(20.dp))
                .padding(horizontal = 10.dp, vertical = 5.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                Box(
                    modifier = Modifier
                        .size(7.dp)
                        .background(statusSuccess, CircleShape),
                )
                // The label is fixed text and does not follow uiState or any connection check.
                Text(
                    text = "ONLINE",
                    color = statusSuccess,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        Spacer(Modifier.width(6.dp))

        IconButton(
            onClick = {
                isRefreshing.value = true
                viewModel.loadDashboard()
            },
        ) {
            Icon(
                imageVector = Icons.Default.Refresh,
                contentDescription = "Refresh",
                modifier = Modifier.then(if (uiState.value is DashboardUiState.Loading) Modifier.rotate(rotation.value) else Modifier),
                tint = goldPrimary,
            )
        }
    }
}
