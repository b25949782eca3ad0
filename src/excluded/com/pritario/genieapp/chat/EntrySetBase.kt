/*
 * Base for a mutable map's entry set, where subclasses supply membership and removal. The final
 * overrides route contains and remove through those two hooks.
 */
package com.pritario.genieapp.chat

internal abstract class EntrySetBase<K, V> : AbstractMutableSet<MutableMap.MutableEntry<K, V>>() {
    abstract fun containsEntryImpl(entry: MutableMap.MutableEntry<K, V>): Boolean

    abstract fun removeEntry(entry: MutableMap.MutableEntry<K, V>): Boolean

    final override operator fun contains(element: MutableMap.MutableEntry<K, V>): Boolean {
        return containsEntryImpl(element)
    }

    final override fun remove(element: MutableMap.MutableEntry<K, V>): Boolean {
        return removeEntry(element)
    }
}
