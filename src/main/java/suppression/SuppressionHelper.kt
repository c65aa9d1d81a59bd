/*
 * Provides overridable hooks for attaching one exception to another as suppressed and for creating
 * a Strategy, by default DefaultStrategy. Throwable's methods are looked up once, when the nested
 * object is first used.
 */
package suppression

import java.lang.reflect.Method
import strategy.DefaultStrategy
import strategy.Strategy

open class SuppressionHelper {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When the method was not found, ?. skips the call and nothing is attached.
        SuppressionMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun newStrategy(): Strategy = DefaultStrategy()

    // Throwable's suppression methods, looked up by reflection; null when not present
    private object SuppressionMethods {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            addSuppressedMethod = methods.firstOrNull {
                // Because && short-circuits, single() runs only for methods named addSuppressed.
                it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java
            }
            getSuppressedMethod = methods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}
