/*
 * Seven failure kinds as plain constants, carrying no values or messages.
 */
package melnenix.TestModule.Model.Exceptions

enum class QSGenericError {
    wrongContext,
    undefinedValue,
    unspecifiedError,
    catchedError,
    unknownValue,
    outOfRangeValue,
    permissionDenied
}
