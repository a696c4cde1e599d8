/*
 * Declares three font resources on Res.font, each built lazily once as a FontResource holding one
 * unqualified item whose path sits under the MD folder. _collectCommonMainFont0Resources registers
 * them in a caller-supplied map under bare keys such as "inter", while each resource id carries a
 * "font:" prefix.
 */
package snr.keikopos.designsystem.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Must match the folder that Res.readBytes and Res.getUri prepend.
 */
private const val MD: String =
    "composeResources/snr.keikopos.designsystem.resources/"

@ResourceContentHash(hash = 360_297_169)
public val Res.font.inter: FontResource by lazy {
      FontResource("font:inter", setOf(
        ResourceItem(setOf(), "${MD}font/inter.xml", -1, -1),
      ))
    }

@ResourceContentHash(hash = -1_417_522_637)
public val Res.font.inter_bold: FontResource by lazy {
      FontResource("font:inter_bold", setOf(
        ResourceItem(setOf(), "${MD}font/inter_bold.xml", -1, -1),
      ))
    }

@ResourceContentHash(hash = 850_366_832)
public val Res.font.inter_medium: FontResource by lazy {
      FontResource("font:inter_medium", setOf(
        ResourceItem(setOf(), "${MD}font/inter_medium.xml", -1, -1),
      ))
    }

@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  map.put("inter", Res.font.inter)
  map.put("inter_bold", Res.font.inter_bold)
  map.put("inter_medium", Res.font.inter_medium)
}
