package fi.lanrovia.hbx.api.app.config

/**
 * How channel logos are shown in the radio list; R.integer.radio_logo_mode holds the value.
 */
enum class LogoMode(val value: Int) {
    SQUARE(0),
    WIDE(1);

    companion object {
        val DEFAULT = SQUARE

        fun fromValue(value: Int): LogoMode = entries.firstOrNull { it.value == value } ?: DEFAULT
    }
}
