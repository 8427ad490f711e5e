package g7

import com.fenvaro.photos.collage.melrivan.AISetModuleCallback

/** The app's builder: the AI effect screens call back into the collage module (ads, free uses). */
class MixedSetCallbackBuilder : SetCallbackBuilder {
    override fun build(): SetCallback = AISetModuleCallback()
}
