/*
 * Holds one process-wide pair of SharedPreferences: an encrypted store named encrypted_prefs,
 * whose master key comes from MasterKeys.getOrCreate with the AES256-GCM spec, and the app's
 * default preferences. Both stores are opened once, when the first getInstance call builds the
 * instance.
 */
package app.settings2

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

class PrefsManager private constructor(context: Context) {

    val encryptedPrefs: SharedPreferences
    @JvmField
    val defaultPrefs: SharedPreferences

    companion object {
        private var instance: PrefsManager? = null

        /**
         * Synchronized so that concurrent first calls cannot build two instances. Only the first
         * caller's Context opens the stores; later calls ignore their Context.
         */
        @Synchronized
        fun getInstance(context: Context): PrefsManager {
            if (instance == null)
                instance = PrefsManager(context)
            return instance!!
        }
    }

    init {
        // Falls back to plain preferences when the encrypted store can't be opened
        encryptedPrefs = try {
            val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
            EncryptedSharedPreferences.create(
                "encrypted_prefs",
                masterKeyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            PreferenceManager.getDefaultSharedPreferences(context)
        }
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context)
    }
}
