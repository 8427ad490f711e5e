package app.gallery.data

abstract class DataSourceBase<T : Comparable<T>> {
    /**
     * Each data source gets its own comparator instances.
     */
    val imageLoader: ReverseNaturalComparator = ReverseNaturalComparator()
    val videoLoader: MediaItemDateComparator = MediaItemDateComparator()
}
