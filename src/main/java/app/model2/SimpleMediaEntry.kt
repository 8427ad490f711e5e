/*
 * MediaEntry subtype that adds no fields or behaviour.
 */
package app.model2

class SimpleMediaEntry : MediaEntry()
