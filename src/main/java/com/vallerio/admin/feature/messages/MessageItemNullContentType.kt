/*
 * Content-type lambda that returns null for every item, whatever it is given.
 */
package com.vallerio.admin.feature.messages

internal object MessageItemNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
