/*
 * Serves monitoring data through the MonitoringRepository interface. Log requests go straight to
 * the QOSI SDK, while statistics are built from fixed in-memory sample values. The statistics call
 * parses its date literals with one formatter and assembles five series: weekly cellular, network
 * and data-usage distributions over twelve consecutive weeks, one end-cause breakdown and a dated
 * list of MOS scores. It wraps them in a single QSMonitoringStatistics and hands that to the
 * caller's completion handler. No state is kept between calls, every call rebuilds every list, and
 * the two methods need no particular call order.
 */
package qosi.fr.usingqosiframework.repository.monitoring

import java.text.ParseException
import java.text.SimpleDateFormat
import melnenix.Monitoring.MosScoreStat
import melnenix.Monitoring.QSCellularDistribution
import melnenix.Monitoring.QSDataUsage
import melnenix.Monitoring.QSDataUsageDistribution
import melnenix.Monitoring.QSEndCause
import melnenix.Monitoring.QSEndCauseStat
import melnenix.Monitoring.QSMonitoringAggregatedLog
import melnenix.Monitoring.QSMonitoringStatistics
import melnenix.Monitoring.QSNetworkDistribution
import melnenix.Monitoring.QSPeriod
import melnenix.QOSI
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.Webservices.APIServices.IApiCompletionHandler

/**
 * A singleton with no fields, usable wherever a MonitoringRepository is expected.
 * getMonitoringStatistics creates new ArrayLists on every call, so a caller that sorts, filters or
 * edits the lists it receives does not change what the next call returns. Replacing this object
 * with a network-backed repository changes only the statistics path, because logs already come
 * from the SDK. Several threads may call it at once without touching shared data, since each call
 * builds its own formatter and lists.
 */
object MockedMonitoringRepository: MonitoringRepository {

    /**
     * Get monitoring logs
     */
    override fun getMonitoringLogs(handler: IApiCompletionHandler<List<QSMonitoringAggregatedLog>>) {
        // The handler is forwarded unchanged. The thread and timing of its callbacks, and whether
        // and how a failure is reported, are therefore decided by QOSI.getMonitoringLogs and not
        // by this object. Unlike getMonitoringStatistics, this path does not return the sample
        // values defined below, so the logs and the statistics shown side by side need not
        // describe the same period.
        QOSI.getMonitoringLogs(handler)
    }

    /**
     * Get monitoring statistics
     */
    @Throws(ParseException::class)
    override fun getMonitoringStatistics(handler: IApiCompletionHandler<QSMonitoringStatistics>) : Unit {

        // The pattern uses HH, an hour from 0 to 23, and every literal below matches it exactly. A
        // literal in any other shape makes parse throw ParseException, which leaves through the
        // @Throws declaration before the handler is reached, so the caller then gets no callback
        // at all. Parsing uses the device's default time zone, so "2018-05-07 00:00:00" becomes
        // local midnight, and the same text gives different instants in different zones. A new
        // formatter per call keeps one SimpleDateFormat, which is not thread-safe, from being
        // shared between threads.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        // Twelve weekly entries cover labels 18 to 29. Each QSPeriod spans seven days and ends
        // where the next one starts, so together they tile 2018-05-07 to 2018-07-30 without gaps
        // or overlap. The third QSPeriod argument is the week label and rises by one per entry.
        // Every week lists the same four families in the same order, and the values repeat every
        // four weeks, so weeks 22 and 26 copy week 18. Values are raw amounts, not percentages,
        // and a share is taken against that week's own sum. For week 18, 2G is 654 /
        // (654+226+110+10) = 654/1000 = 65.4%.
        val cellularDistributions = arrayListOf(

                // Week 18
                QSCellularDistribution(QSPeriod(
                        dateFormat.parse("2018-05-07 00:00:00"),
                        dateFormat.parse("2018-05-14 00:00:00"),
                        18
                ), arrayListOf(
                        Pair(QSNetworkFamily._2GFamily, 654.0),
                        Pair(QSNetworkFamily._3GFamily, 226.0),
                        Pair(QSNetworkFamily._4GFamily, 110.0),
                        Pair(QSNetworkFamily.notavailableFamily, 10.0)
                )),

                // Week 19
                QSCellularDistribution(QSPeriod(
                        dateFormat.parse("2018-05-14 00:00:00"),
                        dateFormat.parse("2018-05-21 00:00:00"),
                        19
                ), arrayListOf(
                        Pair(QSNetworkFamily._2GFamily, 800.0),
                        Pair(QSNetworkFamily._3GFamily, 100.0),
                        Pair(QSNetworkFamily._4GFamily, 1000.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                )),

                // Week 20
                QSCellularDistribution(QSPeriod(
                        dateFormat.parse("2018-05-21 00:00:00"),
                        dateFormat.parse("2018-05-28 00:00:00"),
                        20
                ), arrayListOf(
                        Pair(QSNetworkFamily._2GFamily, 400.0),
                        Pair(QSNetworkFamily._3GFamily, 400.0),
                        Pair(QSNetworkFamily._4GFamily, 200.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                )),

                // Week 21
                QSCellularDistribution(QSPeriod(
                        dateFormat.parse("2018-05-28 00:00:00"),
                        dateFormat.parse("2018-06-04 00:00:00"),
                        21
                ), arrayListOf(
                        Pair(QSNetworkFamily._2GFamily, 100.0),
                        Pair(QSNetworkFamily._3GFamily, 200.0),
                        Pair(QSNetworkFamily._4GFamily, 700.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                )),

                // Week 22
                QSCellularDistribution(QSPeriod(
                        dateFormat.parse("2018-06-04 00:00:00"),
                        dateFormat.parse("2018-06-11 00:00:00"),
                        22
                ), arrayListOf(
                        Pair(QSNetworkFamily._2GFamily, 654.0),
                        Pair(QSNetworkFamily._3GFamily, 226.0),
                        Pair(QSNetworkFamily._4GFamily, 110.0),
                        Pair(QSNetworkFamily.notavailableFamily, 10.0)
                )),

                // Week 23
                QSCellularDistribution(QSPeriod(
                        dateFormat.parse("2018-06-11 00:00:00"),
                        dateFormat.parse("2018-06-18 00:00:00"),
                        23
                ), arrayListOf(
                        Pair(QSNetworkFamily._2GFamily, 800.0),
                        Pair(QSNetworkFamily._3GFamily, 100.0),
                        Pair(QSNetworkFamily._4GFamily, 1000.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                )),

                // Week 24
                QSCellularDistribution(QSPeriod(
                        dateFormat.parse("2018-06-18 00:00:00"),
                        dateFormat.parse("2018-06-25 00:00:00"),
                        24
                ), arrayListOf(
                        Pair(QSNetworkFamily._2GFamily, 400.0),
                        Pair(QSNetworkFamily._3GFamily, 400.0),
                        Pair(QSNetworkFamily._4GFamily, 200.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                )),

                // Week 25
                QSCellularDistribution(QSPeriod(
                        dateFormat.parse("2018-06-25 00:00:00"),
                        dateFormat.parse("2018-07-02 00:00:00"),
                        25
                ), arrayListOf(
                        Pair(QSNetworkFamily._2GFamily, 100.0),
                        Pair(QSNetworkFamily._3GFamily, 200.0),
                        Pair(QSNetworkFamily._4GFamily, 700.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                )),

                // Week 26
                QSCellularDistribution(QSPeriod(
                        dateFormat.parse("2018-07-02 00:00:00"),
                        dateFormat.parse("2018-07-09 00:00:00"),
                        26
                ), arrayListOf(
                        Pair(QSNetworkFamily._2GFamily, 654.0),
                        Pair(QSNetworkFamily._3GFamily, 226.0),
                        Pair(QSNetworkFamily._4GFamily, 110.0),
                        Pair(QSNetworkFamily.notavailableFamily, 10.0)
                )),

                // Week 27
                QSCellularDistribution(QSPeriod(
                        dateFormat.parse("2018-07-09 00:00:00"),
                        dateFormat.parse("2018-07-16 00:00:00"),
                        27
                ), arrayListOf(
                        Pair(QSNetworkFamily._2GFamily, 800.0),
                        Pair(QSNetworkFamily._3GFamily, 100.0),
                        Pair(QSNetworkFamily._4GFamily, 1000.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                )),

                // Week 28
                QSCellularDistribution(QSPeriod(
                        dateFormat.parse("2018-07-16 00:00:00"),
                        dateFormat.parse("2018-07-23 00:00:00"),
                        28
                ), arrayListOf(
                        Pair(QSNetworkFamily._2GFamily, 400.0),
                        Pair(QSNetworkFamily._3GFamily, 400.0),
                        Pair(QSNetworkFamily._4GFamily, 200.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                )),

                // Week 29
                QSCellularDistribution(QSPeriod(
                        dateFormat.parse("2018-07-23 00:00:00"),
                        dateFormat.parse("2018-07-30 00:00:00"),
                        29
                ), arrayListOf(
                        Pair(QSNetworkFamily._2GFamily, 100.0),
                        Pair(QSNetworkFamily._3GFamily, 200.0),
                        Pair(QSNetworkFamily._4GFamily, 700.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                ))
        )

        // This list has the same twelve periods as the cellular list, but they are built by
        // separate parse calls. Pairing a cellular week with a network week must therefore go by
        // dates or label, not by object identity. Each week lists five families with
        // cellularFamily first, and the four-week pattern starting at week 18 repeats from weeks
        // 22 and 26. Weekly totals differ widely, so shares must be computed per week. In week 19,
        // wifi is 811 of 189+811 = 1000, or 81.1%. In week 20, wifi is 7441 of 7697, about 96.7%.
        val networkDistributions = arrayListOf(

                // Week 18
                QSNetworkDistribution(QSPeriod(
                        dateFormat.parse("2018-05-07 00:00:00"),
                        dateFormat.parse("2018-05-14 00:00:00"),
                        18
                ), arrayListOf(
                        Pair(QSNetworkFamily.cellularFamily, 654.0),
                        Pair(QSNetworkFamily.wifiFamily, 340.0),
                        Pair(QSNetworkFamily.ethernetFamily, 1.0),
                        Pair(QSNetworkFamily.unknownFamily, 3.0),
                        Pair(QSNetworkFamily.notavailableFamily, 2.0)
                )),

                // Week 19
                QSNetworkDistribution(QSPeriod(
                        dateFormat.parse("2018-05-14 00:00:00"),
                        dateFormat.parse("2018-05-21 00:00:00"),
                        19
                ), arrayListOf(
                        Pair(QSNetworkFamily.cellularFamily, 189.0),
                        Pair(QSNetworkFamily.wifiFamily, 811.0),
                        Pair(QSNetworkFamily.ethernetFamily, 0.0),
                        Pair(QSNetworkFamily.unknownFamily, 0.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                )),

                // Week 20
                QSNetworkDistribution(QSPeriod(
                        dateFormat.parse("2018-05-21 00:00:00"),
                        dateFormat.parse("2018-05-28 00:00:00"),
                        20
                ), arrayListOf(
                        Pair(QSNetworkFamily.cellularFamily, 256.0),
                        Pair(QSNetworkFamily.wifiFamily, 7441.0),
                        Pair(QSNetworkFamily.ethernetFamily, 0.0),
                        Pair(QSNetworkFamily.unknownFamily, 0.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                )),

                // Week 21
                QSNetworkDistribution(QSPeriod(
                        dateFormat.parse("2018-05-28 00:00:00"),
                        dateFormat.parse("2018-06-04 00:00:00"),
                        21
                ), arrayListOf(
                        Pair(QSNetworkFamily.cellularFamily, 512.0),
                        Pair(QSNetworkFamily.wifiFamily, 4881.0),
                        Pair(QSNetworkFamily.ethernetFamily, 0.0),
                        Pair(QSNetworkFamily.unknownFamily, 0.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                )),

                // Week 22
                QSNetworkDistribution(QSPeriod(
                        dateFormat.parse("2018-06-04 00:00:00"),
                        dateFormat.parse("2018-06-11 00:00:00"),
                        22
                ), arrayListOf(
                        Pair(QSNetworkFamily.cellularFamily, 654.0),
                        Pair(QSNetworkFamily.wifiFamily, 340.0),
                        Pair(QSNetworkFamily.ethernetFamily, 1.0),
                        Pair(QSNetworkFamily.unknownFamily, 3.0),
                        Pair(QSNetworkFamily.notavailableFamily, 2.0)
                )),

                // Week 23
                QSNetworkDistribution(QSPeriod(
                        dateFormat.parse("2018-06-11 00:00:00"),
                        dateFormat.parse("2018-06-18 00:00:00"),
                        23
                ), arrayListOf(
                        Pair(QSNetworkFamily.cellularFamily, 189.0),
                        Pair(QSNetworkFamily.wifiFamily, 811.0),
                        Pair(QSNetworkFamily.ethernetFamily, 0.0),
                        Pair(QSNetworkFamily.unknownFamily, 0.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                )),

                // Week 24
                QSNetworkDistribution(QSPeriod(
                        dateFormat.parse("2018-06-18 00:00:00"),
                        dateFormat.parse("2018-06-25 00:00:00"),
                        24
                ), arrayListOf(
                        Pair(QSNetworkFamily.cellularFamily, 256.0),
                        Pair(QSNetworkFamily.wifiFamily, 7441.0),
                        Pair(QSNetworkFamily.ethernetFamily, 0.0),
                        Pair(QSNetworkFamily.unknownFamily, 0.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                )),

                // Week 25
                QSNetworkDistribution(QSPeriod(
                        dateFormat.parse("2018-06-25 00:00:00"),
                        dateFormat.parse("2018-07-02 00:00:00"),
                        25
                ), arrayListOf(
                        Pair(QSNetworkFamily.cellularFamily, 512.0),
                        Pair(QSNetworkFamily.wifiFamily, 4881.0),
                        Pair(QSNetworkFamily.ethernetFamily, 0.0),
                        Pair(QSNetworkFamily.unknownFamily, 0.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                )),

                // Week 26
                QSNetworkDistribution(QSPeriod(
                        dateFormat.parse("2018-07-02 00:00:00"),
                        dateFormat.parse("2018-07-09 00:00:00"),
                        26
                ), arrayListOf(
                        Pair(QSNetworkFamily.cellularFamily, 654.0),
                        Pair(QSNetworkFamily.wifiFamily, 340.0),
                        Pair(QSNetworkFamily.ethernetFamily, 1.0),
                        Pair(QSNetworkFamily.unknownFamily, 3.0),
                        Pair(QSNetworkFamily.notavailableFamily, 2.0)
                )),

                // Week 27
                QSNetworkDistribution(QSPeriod(
                        dateFormat.parse("2018-07-09 00:00:00"),
                        dateFormat.parse("2018-07-16 00:00:00"),
                        27
                ), arrayListOf(
                        Pair(QSNetworkFamily.cellularFamily, 189.0),
                        Pair(QSNetworkFamily.wifiFamily, 811.0),
                        Pair(QSNetworkFamily.ethernetFamily, 0.0),
                        Pair(QSNetworkFamily.unknownFamily, 0.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                )),

                // Week 28
                QSNetworkDistribution(QSPeriod(
                        dateFormat.parse("2018-07-16 00:00:00"),
                        dateFormat.parse("2018-07-23 00:00:00"),
                        28
                ), arrayListOf(
                        Pair(QSNetworkFamily.cellularFamily, 256.0),
                        Pair(QSNetworkFamily.wifiFamily, 7441.0),
                        Pair(QSNetworkFamily.ethernetFamily, 0.0),
                        Pair(QSNetworkFamily.unknownFamily, 0.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                )),

                // Week 29
                QSNetworkDistribution(QSPeriod(
                        dateFormat.parse("2018-07-23 00:00:00"),
                        dateFormat.parse("2018-07-30 00:00:00"),
                        29
                ), arrayListOf(
                        Pair(QSNetworkFamily.cellularFamily, 512.0),
                        Pair(QSNetworkFamily.wifiFamily, 4881.0),
                        Pair(QSNetworkFamily.ethernetFamily, 0.0),
                        Pair(QSNetworkFamily.unknownFamily, 0.0),
                        Pair(QSNetworkFamily.notavailableFamily, 0.0)
                ))

        )

        // The same twelve periods appear again, each with four usage keys: downlink before uplink,
        // first for Wi-Fi and then for cellular. The shown code gives no unit for the amounts.
        // Weeks 22 to 27 and week 29 repeat the values from four weeks earlier. Week 28 takes week
        // 20's wifiDown, wifiUp and cellDown but has a cellUp of 5478. A week's total is the sum
        // of its four pairs: week 18 gives 1024 + 512 + 26 + 10 = 1572, of which Wi-Fi is 1536.
        // Zero amounts, such as week 20's wifiUp, are still listed as pairs, so every week carries
        // all four keys.
        val dataUsageDistributions = arrayListOf(

                // Week 18
                QSDataUsageDistribution(QSPeriod(
                        dateFormat.parse("2018-05-07 00:00:00"),
                        dateFormat.parse("2018-05-14 00:00:00"),
                        18
                ), arrayListOf(
                        Pair(QSDataUsage.wifiDown, 1024.0),
                        Pair(QSDataUsage.wifiUp, 512.0),
                        Pair(QSDataUsage.cellDown, 26.0),
                        Pair(QSDataUsage.cellUp, 10.0)
                )),

                // Week 19
                QSDataUsageDistribution(QSPeriod(
                        dateFormat.parse("2018-05-14 00:00:00"),
                        dateFormat.parse("2018-05-21 00:00:00"),
                        19
                ), arrayListOf(
                        Pair(QSDataUsage.wifiDown, 2541.0),
                        Pair(QSDataUsage.wifiUp, 5128.0),
                        Pair(QSDataUsage.cellDown, 254.0),
                        Pair(QSDataUsage.cellUp, 107.0)
                )),

                // Week 20
                QSDataUsageDistribution(QSPeriod(
                        dateFormat.parse("2018-05-21 00:00:00"),
                        dateFormat.parse("2018-05-28 00:00:00"),
                        20
                ), arrayListOf(
                        Pair(QSDataUsage.wifiDown, 24.0),
                        Pair(QSDataUsage.wifiUp, 0.0),
                        Pair(QSDataUsage.cellDown, 2687.0),
                        Pair(QSDataUsage.cellUp, 1078.0)
                )),

                // Week 21
                QSDataUsageDistribution(QSPeriod(
                        dateFormat.parse("2018-05-28 00:00:00"),
                        dateFormat.parse("2018-06-04 00:00:00"),
                        21
                ), arrayListOf(
                        Pair(QSDataUsage.wifiDown, 5024.0),
                        Pair(QSDataUsage.wifiUp, 6012.0),
                        Pair(QSDataUsage.cellDown, 8457.0),
                        Pair(QSDataUsage.cellUp, 5478.0)
                )),

                // Week 22
                QSDataUsageDistribution(QSPeriod(
                        dateFormat.parse("2018-06-04 00:00:00"),
                        dateFormat.parse("2018-06-11 00:00:00"),
                        22
                ), arrayListOf(
                        Pair(QSDataUsage.wifiDown, 1024.0),
                        Pair(QSDataUsage.wifiUp, 512.0),
                        Pair(QSDataUsage.cellDown, 26.0),
                        Pair(QSDataUsage.cellUp, 10.0)
                )),

                // Week 23
                QSDataUsageDistribution(QSPeriod(
                        dateFormat.parse("2018-06-11 00:00:00"),
                        dateFormat.parse("2018-06-18 00:00:00"),
                        23
                ), arrayListOf(
                        Pair(QSDataUsage.wifiDown, 2541.0),
                        Pair(QSDataUsage.wifiUp, 5128.0),
                        Pair(QSDataUsage.cellDown, 254.0),
                        Pair(QSDataUsage.cellUp, 107.0)
                )),

                // Week 24
                QSDataUsageDistribution(QSPeriod(
                        dateFormat.parse("2018-06-18 00:00:00"),
                        dateFormat.parse("2018-06-25 00:00:00"),
                        24
                ), arrayListOf(
                        Pair(QSDataUsage.wifiDown, 24.0),
                        Pair(QSDataUsage.wifiUp, 0.0),
                        Pair(QSDataUsage.cellDown, 2687.0),
                        Pair(QSDataUsage.cellUp, 1078.0)
                )),

                // Week 25
                QSDataUsageDistribution(QSPeriod(
                        dateFormat.parse("2018-06-25 00:00:00"),
                        dateFormat.parse("2018-07-02 00:00:00"),
                        25
                ), arrayListOf(
                        Pair(QSDataUsage.wifiDown, 5024.0),
                        Pair(QSDataUsage.wifiUp, 6012.0),
                        Pair(QSDataUsage.cellDown, 8457.0),
                        Pair(QSDataUsage.cellUp, 5478.0)
                )),

                // Week 26
                QSDataUsageDistribution(QSPeriod(
                        dateFormat.parse("2018-07-02 00:00:00"),
                        dateFormat.parse("2018-07-09 00:00:00"),
                        26
                ), arrayListOf(
                        Pair(QSDataUsage.wifiDown, 1024.0),
                        Pair(QSDataUsage.wifiUp, 512.0),
                        Pair(QSDataUsage.cellDown, 26.0),
                        Pair(QSDataUsage.cellUp, 10.0)
                )),

                // Week 27
                QSDataUsageDistribution(QSPeriod(
                        dateFormat.parse("2018-07-09 00:00:00"),
                        dateFormat.parse("2018-07-16 00:00:00"),
                        27
                ), arrayListOf(
                        Pair(QSDataUsage.wifiDown, 2541.0),
                        Pair(QSDataUsage.wifiUp, 5128.0),
                        Pair(QSDataUsage.cellDown, 254.0),
                        Pair(QSDataUsage.cellUp, 107.0)
                )),

                // Week 28
                QSDataUsageDistribution(QSPeriod(
                        dateFormat.parse("2018-07-16 00:00:00"),
                        dateFormat.parse("2018-07-23 00:00:00"),
                        28
                ), arrayListOf(
                        Pair(QSDataUsage.wifiDown, 24.0),
                        Pair(QSDataUsage.wifiUp, 0.0),
                        Pair(QSDataUsage.cellDown, 2687.0),
                        Pair(QSDataUsage.cellUp, 5478.0)
                )),

                // Week 29
                QSDataUsageDistribution(QSPeriod(
                        dateFormat.parse("2018-07-23 00:00:00"),
                        dateFormat.parse("2018-07-30 00:00:00"),
                        29
                ), arrayListOf(
                        Pair(QSDataUsage.wifiDown, 5024.0),
                        Pair(QSDataUsage.wifiUp, 6012.0),
                        Pair(QSDataUsage.cellDown, 8457.0),
                        Pair(QSDataUsage.cellUp, 5478.0)
                ))

        )

        // Unlike the three weekly lists, this is a single breakdown with no period attached,
        // covering the whole sample at once. Its counts sum to 84 + 12 + 24 = 120, and each share
        // is taken against that total: normal is 84/120 = 70%, error 20% and unknown 10%. The
        // order of the pairs, with normal first and error last, is the only ordering the receiving
        // code gets.
        val endCauseStat = QSEndCauseStat(arrayListOf(
            Pair(QSEndCause.normal, 84.0),
            Pair(QSEndCause.unknown, 12.0),
            Pair(QSEndCause.error, 24.0)
        ))

        // Thirteen dated scores run in ascending date order from 2019-01-21 to 2019-03-14, with
        // irregular gaps of one to thirteen days. These dates fall in 2019, while the
        // distributions above cover mid-2018, so a chart sharing one time axis between them would
        // show no overlap. Scores range from 1.0 to 5.0. Their sum is 33.26, giving a mean of
        // about 2.56 over the thirteen entries. Each date is parsed as local midnight, like the
        // period bounds.
        val mosScores = arrayListOf(
            MosScoreStat(dateFormat.parse("2019-01-21 00:00:00"), 2.4),
            MosScoreStat(dateFormat.parse("2019-01-22 00:00:00"), 1.0),
            MosScoreStat(dateFormat.parse("2019-01-24 00:00:00"), 2.5),
            MosScoreStat(dateFormat.parse("2019-01-28 00:00:00"), 3.0),
            MosScoreStat(dateFormat.parse("2019-02-10 00:00:00"), 1.66),
            MosScoreStat(dateFormat.parse("2019-02-18 00:00:00"), 2.5),
            MosScoreStat(dateFormat.parse("2019-02-21 00:00:00"), 3.0),
            MosScoreStat(dateFormat.parse("2019-02-27 00:00:00"), 1.0),
            MosScoreStat(dateFormat.parse("2019-02-28 00:00:00"), 5.0),
            MosScoreStat(dateFormat.parse("2019-03-01 00:00:00"), 1.8),
            MosScoreStat(dateFormat.parse("2019-03-10 00:00:00"), 2.7),
            MosScoreStat(dateFormat.parse("2019-03-12 00:00:00"), 2.5),
            MosScoreStat(dateFormat.parse("2019-03-14 00:00:00"), 4.2)
        )

        // The named arguments tie each series to its field whatever the constructor's parameter
        // order is, so moving these lines around changes nothing. The data-usage list feeds
        // dataConsumptionEvolutionDistribution, the cellular list feeds
        // cellularEvolutionDistribution, the network list feeds networkEvolutionDistribution, the
        // end-cause breakdown feeds voiceEndCauseDistribution and the scores feed
        // mosScoreEvolution. Adding a series means adding a matching named argument here.
        val monitoringStatistics = QSMonitoringStatistics(
                dataConsumptionEvolutionDistribution = dataUsageDistributions,
                cellularEvolutionDistribution = cellularDistributions,
                networkEvolutionDistribution = networkDistributions,
                voiceEndCauseDistribution = endCauseStat,
            mosScoreEvolution = mosScores
        )

        // onSuccess runs synchronously on the calling thread, before this method returns. A caller
        // that sets up its own state after starting the request, expecting the callback to come
        // later, will see the callback first. Only the success path is used here. The method ends
        // without calling onSuccess only if one of the date literals above fails to parse, and the
        // caller then gets a thrown ParseException instead.
        handler.onSuccess(monitoringStatistics)
    }
}
