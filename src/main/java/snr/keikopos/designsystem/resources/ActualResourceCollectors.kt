/*
 * Builds lookup maps on Res, one per resource kind, that map a resource name to its resource
 * handle. Each map is created lazily on first access and then cached. Only the font map gets
 * entries, through _collectCommonMainFont0Resources; the drawable, string, string array and plural
 * maps stay empty.
 */
package snr.keikopos.designsystem.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

public val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
    mutableMapOf<String, DrawableResource>()
  }

public val Res.allStringResources: Map<String, StringResource> by lazy {
    mutableMapOf<String, StringResource>()
  }

public val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy {
    mutableMapOf<String, StringArrayResource>()
  }

public val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy {
    mutableMapOf<String, PluralStringResource>()
  }

public val Res.allFontResources: Map<String, FontResource> by lazy {
    // apply fills the map before lazy caches it, so the collector runs only once and the entries
    // are present on the first read.
    mutableMapOf<String, FontResource>().apply {
      _collectCommonMainFont0Resources(this)
    }
  }
