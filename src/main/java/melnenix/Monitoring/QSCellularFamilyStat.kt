package melnenix.Monitoring

import melnenix.TestModule.Model.QSNetworkFamily

/**
 * Stat object for cellular familly usage
 */
data class QSCellularFamilyStat(val family : QSNetworkFamily, val weight : Double)
