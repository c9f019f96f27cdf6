/*
 * Holds a team record read from JSON; every field is read-only, and the team value stays text.
 */
package melnenix.Webservices

import com.google.gson.annotations.SerializedName

data class QSTeam(
        @SerializedName("id") val id: Int,
        @SerializedName("team_name") val teamName: String,
        @SerializedName("team_secret") val teamSecret: String,
        @SerializedName("team_value") val teamValue: String,
        @SerializedName("team_description") val teamDescription: String
)
