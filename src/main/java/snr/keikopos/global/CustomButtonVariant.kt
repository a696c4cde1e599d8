package snr.keikopos.global

/**
 * Peran warna tombol [CustomButton] / [CustomOutlinedButton].
 */
enum class CustomButtonVariant {
    /**
     * Every exhaustive when over this enum has to handle any entry that is added here.
     */
    Primary,
    Neutral,
    Danger,
    Success,
    Info,
    Warning,
}
