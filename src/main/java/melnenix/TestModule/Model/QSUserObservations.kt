/*
 * Holds a user's location type, reference, comment and incident ticket, and converts them to a
 * four-string array and back in a fixed order.
 */
package melnenix.TestModule.Model

class QSUserObservations() {

    lateinit var locationType:LocationType
    lateinit var reference:String
    lateinit var comment:String
    lateinit var incidentTicket:String

    /**
     * Delegation first sets outdoor, then this body replaces it with unspecified and sets the
     * ticket to an empty string.
     */
    constructor(references: String, comments: String) : this(LocationType.outdoor,references, comments, "") {
        this.locationType = LocationType.unspecified
        this.reference = references
        this.comment = comments
        this.incidentTicket = ""
    }

    constructor(locationType: LocationType,references: String, comments: String, incidentTicket: String) : this() {
        this.locationType = locationType
        this.reference = references
        this.comment = comments
        this.incidentTicket = incidentTicket
    }

    fun serialize():Array<String>{
        return arrayOf(locationType.name,reference, comment,incidentTicket)
    }

    companion object {
        @JvmStatic
        fun deserialize(serialized:Array<String>):QSUserObservations{
            // Expects the order serialize writes; an array shorter than four throws, and an
            // unknown location name makes valueOf throw.
            return QSUserObservations(LocationType.valueOf(serialized[0]),serialized[1], serialized[2],serialized[3])
        }
    }
}
