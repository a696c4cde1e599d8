/*
 * Turns an indexed key function into an index-only lambda by looking up items[index].
 */
package snr.keikopos.global

class ItemsIndexedKeyLambda(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = key(index, items[index])
}
