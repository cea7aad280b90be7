/*
 * Content-type function that returns null for every item, so all items share one type.
 */
package com.vallerio.admin.feature.marketplace

internal object DefaultItemContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
