package privacy

/** The screen that shows the private album's items: its dark mode and the private album's PIN. */
interface PrivateDetailHost {
    fun onDetailDismissed()
    fun getPrivatePassword(): String?
    fun savePrivatePassword(password: String?)
    fun isPagedMode(): Boolean
}
