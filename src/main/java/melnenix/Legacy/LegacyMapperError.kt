/*
 * Failure kinds carried by QSLegacyMapperException in its error property.
 */
package melnenix.Legacy

enum class LegacyMapperError {
    cannotFindScenario,
    unreadableData,
    misplacedTest
}
