package snr.keikopos.global

/** Klasifikasi perangkat adaptif. */
enum class DeviceClass { PHONE, TABLET, DESKTOP }
