/*
 * Renders a full-width, single-line outlined search field for stores, with a search icon and an
 * Arabic placeholder. The text shown is always the searchQuery passed in, and each edit goes to
 * onSearchChange. The field keeps no text of its own, so the caller must feed the new query back
 * in as searchQuery, or typed characters will not appear. Colors come from the app theme.
 */
package com.vallerio.admin.feature.marketplace

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.vallerio.admin.R
import com.vallerio.admin.ui.theme.borderSubtle
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.surfaceDark
import com.vallerio.admin.ui.theme.textPrimary
import com.vallerio.admin.ui.theme.textSecondary

internal class SearchFieldItem(
    private val searchQuery: String,
    private val onSearchChange: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        OutlinedTextField(
            value = searchQuery,
            onValueChange = onSearchChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("ابحث عن محل...", fontSize = 13.sp, color = textSecondary) },
            leadingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_admin_search),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = textSecondary,
                )
            },
            singleLine = true,
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = textPrimary,
                unfocusedTextColor = textPrimary,
                focusedContainerColor = surfaceDark,
                unfocusedContainerColor = surfaceDark,
                focusedBorderColor = goldPrimary,
                unfocusedBorderColor = borderSubtle,
            ),
        )
    }
}
