package snr.keikopos.global

class ContentTypeLookup<T>(
    private val items: List<T>
) : (Int) -> Any? {
    /**
     * The read of items[index] still throws for an out-of-range index, even though the result is
     * unused.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        // All items share the same (null) content type
        return null
    }

}
