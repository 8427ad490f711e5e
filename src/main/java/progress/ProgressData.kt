package progress

/** The state of a long gallery task (move, copy, delete ...): how far it is, and how it ended. */
class ProgressData(var progress: Int) {
    var isRunning = false
    var isCompleted = false
    var errorCode = 0
}
