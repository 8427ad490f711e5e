package collections

/** Thrown when an index counted in an Int passes Int.MAX_VALUE. */
fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")
