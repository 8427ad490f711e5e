package app.work

import c2.g_2

/**
 * Top-level value, so every file in app.work reads the same tag.
 */
val TAG = g_2.f("ConstraintTrkngWrkr")
