package qosi.fr.qosiui.Common

/**
 * A view model whose data can be reloaded from storage on request.
 */
interface IQSUpdateData {
    /**
     * Takes no argument: each implementer knows where its own data is stored.
     */
    fun update()
}
