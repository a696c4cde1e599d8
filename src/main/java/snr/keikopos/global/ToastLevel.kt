/*
 * Four toast severity levels, declared from Success to Danger.
 */
package snr.keikopos.global

enum class ToastLevel {
    Success,
    Info,
    Warning,
    Danger
}
