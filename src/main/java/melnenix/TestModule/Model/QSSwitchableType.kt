/*
 * Declares the three kinds that QSSwitchable can store as its type.
 */
package melnenix.TestModule.Model

import java.io.Serializable

enum class QSSwitchableType: Serializable {
    switched,
    once,
    none
}
