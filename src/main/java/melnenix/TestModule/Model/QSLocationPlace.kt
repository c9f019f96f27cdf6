package melnenix.TestModule.Model

/**
 * Address of a position as the reverse geocoder gives it.
 */
class QSLocationPlace {
    var city: String? = null
    var country: String? = null
    var countryCode: String? = null
    var postalCode: String? = null
    var state: String? = null
    var county: String? = null
}
