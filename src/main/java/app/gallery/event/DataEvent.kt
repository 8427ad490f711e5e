/*
 * Event wrapping a possibly null SimpleMediaEntry as its payload.
 */
package app.gallery.event

import app.model2.SimpleMediaEntry

class DataEvent (val payload: SimpleMediaEntry?)
