/*
 * Immutable holder for the colours and mode handed to status bar setup; SystemBarColors has the
 * single value DEFAULT.
 */
package statusbar

/** The bar colours a screen asks StatusBarHelper.setup for. */
class StatusBarStyle(
    val statusBarColor: Int,
    val navigationBarColor: Int,
    val mode: Int,
    val colors: SystemBarColors,
)

enum class SystemBarColors { DEFAULT }
