/*
 * Builds each row's key from its index and the item at that index in the captured list.
 */
package snr.keikopos.ui2.components

/** Clave por fila para [androidx.compose.foundation.lazy.LazyColumn]. */
class ErpItemsIndexedKey(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
