package melnenix.TestModule.Model.Exceptions

/**
 * Generic error categories shared across modules.
 */
enum class QSGenericErrorKT {
    wrongContext,
    undefinedValue,
    unspecifiedError,
    catchedError,
    unknownValue,
    outOfRangeValue
}
