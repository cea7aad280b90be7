package com.vallerio.admin

import androidx.compose.runtime.Composable

/** Host of its tab: shows the feature's screen with its view model. */
@Composable
fun OrderListScreen() {
}
