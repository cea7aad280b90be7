/*
 * Holds one filter key and passes it to the select callback when invoked.
 */
package com.vallerio.admin.feature.marketplace

internal class FilterSelectAction(private val onFilterSelect: (String) -> Unit, private val key: String) : () -> Unit {
    override fun invoke() {
        onFilterSelect(key)
    }
}
