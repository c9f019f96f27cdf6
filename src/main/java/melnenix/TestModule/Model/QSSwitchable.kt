/*
 * Pairs an optional switchable type with a string value; both default to null, and the pair is
 * Java-serializable.
 */
package melnenix.TestModule.Model

import java.io.Serializable

data class QSSwitchable(var type: QSSwitchableType? = null,
                        var value: String? = null): Serializable {
}
