/*
 * Exception carrying a LegacyMapperError and an optional message; the error stays writable inside
 * the module.
 */
package melnenix.Legacy

class QSLegacyMapperException : Exception {
    var error : LegacyMapperError
        internal set

    constructor(qsActionFactoryError: LegacyMapperError) {
        this.error = qsActionFactoryError
    }

    constructor(qsActionFactoryError: LegacyMapperError, message : String) : super(message) {
        this.error = qsActionFactoryError
    }
}
