/*
 * Turns an index into a key by calling key with the index and its item.
 */
package snr.keikopos.global

class ItemKeyLookup<T>(
    private val key: (index: Int, item: T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(
            index,
            items[index]
        )
    }
}
