package snr.keikopos.ui2.shell

/** Keyboard shortcut hint: key label and the action it triggers. */
data class ErpShortcutHint(
    val keyLabel: String,
    val actionLabel: String
)
