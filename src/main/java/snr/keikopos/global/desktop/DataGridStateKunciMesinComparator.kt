package snr.keikopos.global.desktop

/** Orders map entries by their string key. */
class DataGridStateKunciMesinComparator<T> : Comparator<Map.Entry<String, *>> {
    /**
     * Compares only keys, so entries with equal keys count as equal whatever their values.
     */
    override fun compare(
        a: Map.Entry<String, *>,
        b: Map.Entry<String, *>
    ): Int = compareValues(a.key, b.key)
}
