/*
 * Draws a summary of store counts as one full-width row of four stat cards: total, approved,
 * pending and rejected, each tinted with its own theme color. The counts are fixed at construction
 * and shown as plain integers through toString, so the row changes only when a new instance is
 * built.
 */
package com.vallerio.admin.feature.marketplace

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.statusDanger
import com.vallerio.admin.ui.theme.statusSuccess
import com.vallerio.admin.ui.theme.statusWarning

internal class StoresTabContentMetrics(
    private val totalCount: Int,
    private val approvedCount: Int,
    private val pendingCount: Int,
    private val rejectedCount: Int
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Each card takes weight(1f) and the row puts 8dp between neighbours, so the three gaps
        // use 24dp and the rest is split evenly; on a 360dp row each card gets (360 - 24) / 4 =
        // 84dp.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            AdminStatMetricCard(
                "الإجمالي",
                totalCount.toString(),
                goldPrimary,
                Modifier.weight(1f)
            )
            AdminStatMetricCard(
                "المعتمدة",
                approvedCount.toString(),
                statusSuccess,
                Modifier.weight(1f)
            )
            AdminStatMetricCard(
                "المعلقة",
                pendingCount.toString(),
                statusWarning,
                Modifier.weight(1f)
            )
            AdminStatMetricCard(
                "المرفوضة",
                rejectedCount.toString(),
                statusDanger,
                Modifier.weight(1f)
            )
        }
    }
}
