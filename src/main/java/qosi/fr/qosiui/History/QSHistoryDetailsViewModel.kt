/*
 * Wraps a stored QSCycle for a history details screen, turning each of its tests, in order, into a
 * QSTestResultItem once, when the model is constructed.
 */
package qosi.fr.qosiui.History

import qosi.fr.qosiui.Test.QSTestResultItem

import melnenix.Database.room.Entities.QSCycle

class QSHistoryDetailsViewModel(cycle: QSCycle)
{
    val cycle : QSCycle = cycle

    var itemQS : ArrayList<QSTestResultItem>? = buildResutlItemsFromCycle(cycle)


    private fun buildResutlItemsFromCycle(cycle : QSCycle) : ArrayList<QSTestResultItem>
    {
        var qsResultItems = arrayListOf<QSTestResultItem>()

        // The cycle's tests list must be non-null here, because !! throws otherwise.
        for (qsTest in cycle.tests!!)
        {
            qsResultItems.add(QSTestResultItem(qsTest.action, qsTest.status, qsTest.finalMetrics))
        }

        return qsResultItems
    }
}
