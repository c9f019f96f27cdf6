/*
 * Holds a user record that Gson reads from JSON under snake_case names, and derives a display
 * name.
 */
package melnenix.Webservices

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import melnenix.Webservices.ApiResponse.GenericApiResponse

data class QSAppUser(
        @Expose @SerializedName("email") var email: String,
        @Expose @SerializedName("first_name") var firstName: String,
        @Expose @SerializedName("last_name") var lastName: String,
        @Expose @SerializedName("social_id") var socialId: String
) : GenericApiResponse() {

    /**
     * The getter ignores the stored value and joins the names with one space, so "A" and "B" give
     * "A B"; data-class equality skips it.
     */
    var fullName: String = ""
        get() = "$firstName $lastName"

}
