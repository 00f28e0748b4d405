/*
 * Lists three playback commands: start, stop, and stop with a replay-cache reset.
 */
package unnamed

enum class PlaybackCommand {
    START,
    STOP,
    STOP_AND_RESET_REPLAY_CACHE
}
