package hu.norraria.ratkai

/**
 * Empty input gives no parts. A leading or doubled separator gives an empty part, a trailing one
 * does not: 1,0,2,0 split on 0 gives [1],[2].
 */
fun <T> Sequence<T>.splitOn(x: T): Sequence<Sequence<T>> {
    // One iterator is shared by all parts, so each part has to be consumed before the next one
    val orig = this.iterator()
    return sequence {
        while (orig.hasNext()) {
            yield(sequence {
                while (orig.hasNext()) {
                    val y = orig.next()
                    // The separator is consumed here and kept in neither part.
                    if (y == x) {
                        break
                    } else {
                        yield(y)
                    }
                }
            })
        }
    }
}
