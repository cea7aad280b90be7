/*
 * A function that ignores its argument and always returns null.
 */
package com.vallerio.admin.feature.webcontrol

object ItemKeyDefault : (Any?) -> Nothing? {
  override fun invoke(item: Any?): Nothing? = null
}
