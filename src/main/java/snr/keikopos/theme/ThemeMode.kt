package snr.keikopos.theme

/**
 * Tentukan mode gelap dari opsi tema: "light" → terang, "system" → ikut
 * [systemDark], selain itu gelap.
 */
fun isDarkThemeFor(themeOption: String?, systemDark: Boolean): Boolean =
    when (themeOption?.trim()?.lowercase()) {
        "light" -> false
        "system" -> systemDark
        else -> true // dark & unknown -> default dark
    }
