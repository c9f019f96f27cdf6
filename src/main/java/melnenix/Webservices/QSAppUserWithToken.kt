/*
 * Holds a login response that Gson reads from JSON: an auth token, two authentication flags and
 * the nested user record, all under snake_case names.
 */
package melnenix.Webservices

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import melnenix.Webservices.ApiResponse.GenericApiResponse

data class QSAppUserWithToken(
        @Expose @SerializedName("token") var token: String,
        @Expose @SerializedName("is_team_authenticated") var isTeamAuthenticated: Boolean,
        @Expose @SerializedName("is_app_authenticated") var isAppAuthenticated: Boolean,
        @Expose @SerializedName("user") var user: QSAppUser
) : GenericApiResponse()
