/*
 * Binds one store to the approve callback, giving a no-argument handler that calls it with that
 * store.
 */
package com.vallerio.admin.feature.marketplace

import com.vallerio.admin.data.model.StoreAdminModel

internal class ApproveStoreAction(
    private val onApproveStore: (StoreAdminModel) -> Unit,
    private val store: StoreAdminModel,
) : () -> Unit {
    override fun invoke() {
        onApproveStore(store)
    }
}
