package com.vallerio.admin.feature.webcontrol

object ItemKeyDefault : Function1<Any?, Nothing?> {
  /**
   * Returns null for every input, whatever it is given.
   */
  override fun invoke(it: Any?): Nothing? = null
}
