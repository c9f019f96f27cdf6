package qosi.fr.qosiui.Common

/**
 * Told by QSDatabaseChangesListener each time the number of completed cycles stored changes.
 */
interface IQSDatabaseChangesListener {
    /**
     * @param size the number of completed cycles now stored (nullable, so that Java implementers
     * declare an Integer parameter)
     */
    fun onDatabaseSizeChanged(size: Int?)
}
