package app.gallery.data

abstract class DataSourceBase<T : Comparable<T>> {
    /**
     * Each data source gets its own comparator instances.
     */
    val imageLoader: ReverseNaturalComparator = ReverseNaturalComparator()
    val videoLoader: MediaItemDateComparator = MediaItemDateComparator()

    /** The order that the stored rows are binary-searched in: by media id. */
    val searchComparator: MediaItemDateComparator get() = videoLoader

    /** The order that the rows are shown in. */
    val sortComparator: ReverseNaturalComparator get() = imageLoader
}
