/*
 * Restarts channel media caching on the EPG repository with a null argument.
 */
package fi.lanrovia.hbx.api.hal.data

internal suspend fun EPGRepository.resumeCacheChannelMedia() {
    cacheChannelMedia(null)
}
