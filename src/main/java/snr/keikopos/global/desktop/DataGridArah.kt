/*
 * Enum with two grid direction values, ASC and DESC, and no other data.
 */
package snr.keikopos.global.desktop

enum class DataGridArah { ASC, DESC }
