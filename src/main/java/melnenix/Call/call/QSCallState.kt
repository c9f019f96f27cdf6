package melnenix.Call.call

/**
 * Codes are not contiguous and differ from the ordinal, e.g. dialing is 1 and unknown is 1000.
 */
enum class QSCallState(val code: Int, val stringValue: String) {

    active(4, "ACTIVE"),

    connecting(9, "CONNECTING"),

    /**
     * The state of a call that is actively being set up.
     */
    dialing(1, "DIALING"),

    disconnected(7, "DISCONNECTED"),

    disconnecting(10, "DISCONNECTING"),

    /**
     * Indicates that the call is on hold.
     */
    holding(3, "HOLDING"),

    newState(0, "NEW"),

    pulling_call(11, "PULLING_CALL"),

    /**
     * The state of a call that is ringing.
     */
    ringing(2, "RINGING"),

    /**
     * The string is "SELECT_ACCOUNT", not the entry name, so enumFromString needs that exact text.
     */
    select_phone_account(8, "SELECT_ACCOUNT"),

    /**
     * Call state is unknown in this state.
     */
    unknown(1000, "UNKNOWN");

    companion object {

        @JvmStatic
        fun enumFromInt(code: Int): QSCallState? {
            for (status in values()) {
                if (status.code == code) {
                    return status
                }
            }

            return null
        }

        @JvmStatic
        fun enumFromString(stringValue: String): QSCallState?{
            for(state in values()){
                if (state.stringValue == stringValue){
                    return state
                }
            }

            return null
        }
    }

}
