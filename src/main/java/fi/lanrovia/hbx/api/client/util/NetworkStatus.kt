/*
 * Represents network connectivity as shared singleton states: Available or Unavailable.
 */
package fi.lanrovia.hbx.api.client.util

sealed class NetworkStatus {

    object Available : NetworkStatus()

    object Unavailable : NetworkStatus()
}
