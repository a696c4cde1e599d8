package snr.keikopos.ui2.shell

/** Item di Command Palette. */
data class ErpCommandItem(
    val id: String,
    val title: String,
    val category: String,
    val shortcut: String? = null,
    val onTrigger: () -> Unit
)
