/*
 * Holds fixed option sets for the AI features: the cartoon styles and the sketch types each carry
 * a lowercase string value, and the scale factors carry an integer value.
 */
package com.fenvaro.media.cv.ai.set

class Constants {
    enum class PortraitCartoonType(val value: String) {
        Anime("anime"),
        ThreeD("3d"),
        HandDraw("handdrawn"),
        Sketch("sketch"),
        Art("artstyle"),
    }

    enum class PortraitSketchType(val value: String) {
        Head("head"),
        Full("full")
    }

    enum class ScaleFactor(val value: Int) {
        /**
         * Each value equals the number in the entry's name; X3 holds 3.
         */
        X2(2), X3(3), X4(4)
    }
}
