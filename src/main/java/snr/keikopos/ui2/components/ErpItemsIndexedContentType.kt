package snr.keikopos.ui2.components

/** Tipo de contenido nulo para cada fila. */
class ErpItemsIndexedContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Reading the item keeps the same bounds check as the key. Every row returns null, so all
        // rows share one content type.
        items[index]
        return null
    }
}
