package snr.keikopos.global

// Penanda platform Android; di JVM selalu false.
val isAndroidPlatform: Boolean = false
