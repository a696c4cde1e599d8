package snr.keikopos.ui2.components

internal class ErpAdaptiveDataCollectionContentTypeFunction<T>(
    private val items: List<T>
) : (Int) -> Any? {
    // Items carry no content type; the lookup only validates the index.
    override fun invoke(index: Int): Any? {
        // Throws IndexOutOfBoundsException for an index outside the list, as key lookup would.
        items[index]
        return null
    }
}
