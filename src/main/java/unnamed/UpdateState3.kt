/*
 * Five states of an update check, from idle to its outcome.
 */
package unnamed

enum class UpdateState3 {
    Idle,
    Checking,
    Available,
    NoUpdate,
    Error
}
