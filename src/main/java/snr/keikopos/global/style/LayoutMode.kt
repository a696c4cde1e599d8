package snr.keikopos.global.style

/**
 * Standar is the default in both AppLayoutState and LocalLayoutMode.
 */
enum class LayoutMode { Desktop, Standar }
