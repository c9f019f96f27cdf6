/*
 * Names the kinds of configuration failure, ending with a catch-all unknownError.
 */
package melnenix.TestModule.Model.Exceptions

enum class QSConfigurationErrorKT {
    noScriptFound,
    noScenarioFound,
    noTestConfigFound,
    missingData,
    missingAttibute,
    unknownError
}
