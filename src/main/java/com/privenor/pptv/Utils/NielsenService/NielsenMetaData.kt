/*
 * Sealed base that makes every metadata variant expose a nullable type and asset id.
 */
package com.privenor.pptv.Utils.NielsenService

sealed class NielsenMetaData {
    abstract val type: String?
    abstract val assetId: String?
}
