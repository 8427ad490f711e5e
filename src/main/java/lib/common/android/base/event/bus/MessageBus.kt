package lib.common.android.base.event.bus

import androidx.lifecycle.Observer

/** The app's event bus: one channel a key, each with its observers. */
object MessageBus {
    private val channels = HashMap<String, Channel>()

    @Synchronized
    fun with(key: String): Channel = channels.getOrPut(key) { Channel() }

    /** A key's observers; a sticky observer also hears the channel's last value, when it has one. */
    class Channel {
        private val observers = LinkedHashSet<Observer<Any?>>()
        private var hasValue = false
        private var value: Any? = null

        @Suppress("UNCHECKED_CAST")
        fun observe(observer: Observer<*>) {
            observers.add(observer as Observer<Any?>)
        }

        @Suppress("UNCHECKED_CAST")
        fun observeSticky(observer: Observer<*>) {
            observe(observer)
            if (hasValue) (observer as Observer<Any?>).onChanged(value)
        }

        fun removeObserver(observer: Observer<*>) {
            observers.remove(observer)
        }
    }
}
