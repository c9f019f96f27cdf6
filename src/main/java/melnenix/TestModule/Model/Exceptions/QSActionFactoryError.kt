/*
 * Four failure kinds as plain constants, with no codes or messages attached.
 */
package melnenix.TestModule.Model.Exceptions

enum class QSActionFactoryError {
    noConfigurationFound,
    unreadableConfiguration,
    unreadableResource,
    missingExtraInformation
}
