/*
 * A no-argument function that passes the stored item to onSelectItem.
 */
package snr.keikopos.ui2.components

class ErpSelectItemAction(
    val onSelectItem: (Any?) -> Unit,
    val item: Any?
) : () -> Unit {

    override fun invoke() {
        onSelectItem(item)
    }
}
