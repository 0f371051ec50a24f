package base.util.ext

object Defaults {
    /** The code given for a missing value. */
    const val UNKNOWN_CODE = -1

    fun toCode(code: Int?): Int = code ?: UNKNOWN_CODE

    /**
     * A null value gives the empty string, so callers never receive null.
     */
    fun nullToEmpty(value: String?): String = value ?: ""
}
