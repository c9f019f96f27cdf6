/*
 * Associates one network family with a Double weight in an immutable value.
 */
package melnenix.Monitoring

import melnenix.TestModule.Model.QSNetworkFamily

data class QSNetworkFamilyStat(
        val family : QSNetworkFamily,
        val weight : Double
)
