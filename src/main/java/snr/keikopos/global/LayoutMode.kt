package snr.keikopos.global

/** Mode tata letak layar. */
enum class LayoutMode { COMPACT, REGULAR, EXPANDED }
