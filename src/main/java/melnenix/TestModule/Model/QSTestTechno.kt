/*
 * Holds an optional QSNetworkTestTechnoType with an integer value, and can be Java-serialized.
 */
package melnenix.TestModule.Model

import java.io.Serializable

data class QSTestTechno(
    var type:QSNetworkTestTechnoType?=null,
    var value:Int=0
):Serializable
