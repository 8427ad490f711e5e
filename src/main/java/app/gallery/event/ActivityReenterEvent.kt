/*
 * Generic event holding a payload and an optional source-fragment string.
 */
package app.gallery.event

data class ActivityReenterEvent<T>(val data:T,val fromFragment:String?)
