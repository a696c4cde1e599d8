package snr.keikopos.global

class ItemsIndexedTypeLambda(
    private val items: List<Any?>
) : (Int) -> Any? {
    // Every item gets the null content type; the item is only read.
    override fun invoke(index: Int): Any? {
        // Out-of-range indexes still throw here despite the null result.
        items[index]
        return null
    }
}
