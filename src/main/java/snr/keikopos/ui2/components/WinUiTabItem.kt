/*
 * Holds one tab's id and title; the dirty flag defaults to false and the close flag to true.
 */
package snr.keikopos.ui2.components

data class WinUiTabItem(
    val id: String,
    val title: String,
    val isDirty: Boolean = false,
    val canClose: Boolean = true
)
