package aiset

/**
 * The app module's hooks into the AI effect screens; AISetActivity asks for them through the
 * module's callback builder and finds no hooks when it has none.
 */
interface MelriVanCallback
