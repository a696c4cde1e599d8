/*
 * Fixed desktop font sizes in sp, letter-spacing values and an OpenType feature tag, all kept as
 * compile-time constants.
 */
package snr.keikopos.theme

object DesktopTypeScale {
    const val PAGE_TITLE_SP = 22f
    const val SECTION_SP = 15f
    const val CARD_TITLE_SP = 14f
    const val BODY_SP = 14f
    const val COL_HEAD_SP = 13f
    const val LABEL_SP = 13f
    const val EYEBROW_SP = 11f
    const val CAPTION_SP = 12f

    /**
     * Em scales with font size, so at EYEBROW_SP 11 this is about 0.88 sp.
     */
    const val EYEBROW_LETTER_SPACING_EM = 0.08f
    const val PAGE_TITLE_LETTER_SPACING_SP = -0.5f

    /** Fitur OpenType angka tabular. */
    const val TNUM = "tnum"
}
