/*
 * An exception that carries a QSActionFactoryError, set by either constructor (the second also
 * sets the message) and reassignable only within this module.
 */
package melnenix.TestModule.Model.Exceptions

class QSActionFactoryException:Exception {
    var qsActionFactoryError:QSActionFactoryError
        internal set

    constructor(qsActionFactoryError: QSActionFactoryError) : super() {
        this.qsActionFactoryError = qsActionFactoryError
    }

    constructor(qsActionFactoryError: QSActionFactoryError,message:String) : super(message) {
        this.qsActionFactoryError = qsActionFactoryError
    }
}
