/*
 * Binds a store to the reject callback, giving a no-argument handler that calls it with that store
 * when invoked.
 */
package com.vallerio.admin.feature.marketplace

import com.vallerio.admin.data.model.StoreAdminModel

internal class RejectStoreAction(
    private val onRejectStoreClick: (StoreAdminModel) -> Unit,
    private val store: StoreAdminModel,
) : () -> Unit {
    override fun invoke() {
        onRejectStoreClick(store)
    }
}
