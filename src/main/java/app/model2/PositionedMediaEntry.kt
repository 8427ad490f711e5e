/*
 * MediaEntry that also carries a mutable integer position, zero by default.
 */
package app.model2

class PositionedMediaEntry : MediaEntry() {
    var position: Int = 0
}
