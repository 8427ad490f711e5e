package gift

/** One app of the cross-promotion list: its package, name, icon address and store link. */
class AppInfo(
    @JvmField val packageName: String,
    @JvmField val name: String,
    @JvmField val iconUrl: String,
    @JvmField val link: String
)
