package melnenix.Benchmark

/**
 * Area the community benchmark levels are computed over; stringValue is the "scope" parameter of
 * the levels request.
 */
enum class RequestScope(val stringValue: String) {
    /**
     * Declaration order fixes the ordinals: region is 0 and country is 1.
     */
    region("region"),
    country("country")
}
