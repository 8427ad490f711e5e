/*
 * Log tag for WorkManager's Logger, built by tagWithPrefix from a fixed name.
 */
package app.work

import androidx.work.Logger

val TAG = Logger.tagWithPrefix("ConstraintTrkngWrkr")
