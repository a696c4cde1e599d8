/*
 * Res groups empty nested objects that serve only as receivers for the resource extension
 * properties. It also has two helpers that put the module's composeResources folder in front of a
 * relative path, so getUri("font/inter.xml") resolves the same file that Res.font.inter points to.
 */
package snr.keikopos.designsystem.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

/**
 * An object encompassing all the utilities for accessing
 * resources of the current module.
 */
@OptIn(InternalResourceApi::class)
public object Res {
  public object drawable

  public object string

  public object array

  public object plurals

  public object font

  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/snr.keikopos.designsystem.resources/$path")

  public fun getUri(path: String): String =
      getResourceUri("composeResources/snr.keikopos.designsystem.resources/$path")
}
