package gift

/** Told when the cross-promotion list has loaded. */
interface AppInfoListener {
    fun onAppInfoLoaded(arrayList: ArrayList<AppInfo>): Boolean
}
