/*
 * Binds a store to the suspend callback, giving a no-argument handler that calls it with that
 * store.
 */
package com.vallerio.admin.feature.marketplace

import com.vallerio.admin.data.model.StoreAdminModel

internal class SuspendStoreAction(
    private val onSuspendStore: (StoreAdminModel) -> Unit,
    private val store: StoreAdminModel,
) : () -> Unit {
    override fun invoke() {
        onSuspendStore(store)
    }
}
