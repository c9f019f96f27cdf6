package melnenix.Call.call

/**
 * Reason why a call was disconnected
 */
enum class QSCallDisconnectReason(val code: Int, val stringValue: String) {
    /**
     * Lookups go by code or stringValue, never by ordinal. Declaration order differs from code
     * order, e.g. local(2) comes before error(1).
     */
    unknown(0, "UNKNOWN"),

    /**
     * The disconnect was initiated locally.
     */
    local(2, "LOCAL"),

    /**
     * An error occurred.
     */
    error(1, "ERROR"),

    /**
     * The user initiated a disconnect via the remote device.
     */
    remote(3, "REMOTE"),

    /**
     * The call was never connected and was aborted before completion.
     */
    canceled(4, "CANCELED"),

    /**
     * Call missed.
     */
    missed(5, "MISSED"),

    /**
     * The call was never connected because someone declined the call.
     */
    rejected(6, "REJECTED"),

    /**
     * The call failed because the remote device was busy.
     */
    busy(7, "BUSY"),

    /**
     * The call failed because of a restriction.
     */
    restricted(8, "RESTRICTED"),

    other(9, "OTHER"),

    /**
     * Call could not be initiated through a ConnectionManager since the
     * PhoneAccountHandle provided does not map to a valid ConnectionManager.
     */
    connection_manager_not_supported(10, "CONNECTION_MANAGER_NOT_SUPPORTED"),

    /**
     * The call was answered on another device.
     */
    answered_elsewhere(11, "ANSWERED_ELSEWHERE"),

    /**
     * The call was pulled onto this device from another device.
     */
    call_pulled(12, "CALL_PULLED");

    companion object {

        @JvmStatic
        fun enumFromInt(code: Int): QSCallDisconnectReason? {
            for (status in values()) {
                if (status.code == code) {
                    return status
                }
            }

            return null
        }

        @JvmStatic
        fun enumFromString(stringValue: String): QSCallDisconnectReason?{
            for(state in values()){
                if (state.stringValue == stringValue){
                    return state
                }
            }

            return null
        }

    }

}
