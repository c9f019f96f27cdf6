/*
 * Shows the results of a monitoring session: a map of logged positions and three bar charts built
 * from aggregated statistics, behind a loader that stays until data arrives. onCreateView inflates
 * the layout, wires the top button to the monitoring view model from getMonitoringViewModel,
 * relabels the button as the monitoring state changes, configures the charts and starts loading
 * the map asynchronously. onViewCreated then asks this fragment's own view model for statistics
 * and logs. Each result callback checks whether the loader message is still visible, then reveals
 * the content, shows a try-later or error message, or just hides the loader. Statistics feed
 * setCharts, while the logs and the map handle meet in displayDataOnMap, which runs from both the
 * logs callback and onMapReady so markers appear whichever arrives last.
 */
package qosi.fr.usingqosiframework.monitoring.results

import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions

import java.text.DecimalFormat
import java.text.SimpleDateFormat

import qosi.fr.usingqosiframework.R
import qosi.fr.usingqosiframework.core.Result
import qosi.fr.usingqosiframework.home.BottomHomeActivity
import qosi.fr.usingqosiframework.monitoring.MonitoringState
import qosi.fr.usingqosiframework.monitoring.mapper.ConsumptionEvolutionDistribToPercentageDistribMapper
import qosi.fr.usingqosiframework.monitoring.mapper.DataConsumptionDistribToPercentageDistribMapper
import qosi.fr.usingqosiframework.monitoring.mapper.NetworkEvolutionDistribToPercentageDistribMapper
import qosi.fr.usingqosiframework.util.getMonitoringViewModel

import melnenix.Monitoring.QSMonitoringAggregatedLog
import melnenix.Monitoring.QSMonitoringStatistics

/**
 * Open so subclasses can override onGetStatisticsResult and setCharts to change how statistics are
 * handled or drawn; the chart configuration helpers and loader helpers are protected for the same
 * reuse.
 */
open class BaseMonitoringResultsFragment : Fragment(), OnMapReadyCallback {

    /**
     * SimpleDateFormat pattern for the month part of every x-axis label, applied in the device's
     * default locale, so a label reads as an abbreviated month and a two-digit year, followed by
     * the week in parentheses.
     */
    protected val CHART_DATE_FORMAT = "MMM yy"

    companion object {
        /**
         * Tilts x-axis labels by 45 degrees on all three charts so the long period labels can sit
         * side by side.
         */
        private const val CHART_LABEL_ROTATION_ANGLE = -45F
        /**
         * Fixed camera zoom level used around the centre of all markers; it does not change with
         * how far apart the points are.
         */
        private const val MAP_BOUNDING_BOX_ZOOM_VALUE = 5F
    }

    protected lateinit var topButton: Button
    protected lateinit var mapView: MapView

    protected lateinit var chartFirst: BarChart
    protected lateinit var chartSecond: BarChart
    protected lateinit var chartThird: BarChart
    protected lateinit var loader: ProgressBar
    protected lateinit var loaderMessage: TextView
    protected lateinit var content: Group

    /**
     * Obtained with this fragment as owner in onCreate, so it exists before onViewCreated requests
     * data; it serves statistics and logs, while the top button goes through
     * getMonitoringViewModel instead.
     */
    protected lateinit var monitoringResultsViewModel: BaseMonitoringResultsViewModel

    /**
     * Null until onMapReady; displayDataOnMap uses safe calls on it, so logs that arrive earlier
     * add no markers yet.
     */
    protected var map: GoogleMap? = null
    /**
     * Null until the logs callback succeeds; if only an error arrives it stays null, and
     * onMapReady then draws nothing.
     */
    protected var logs: List<QSMonitoringAggregatedLog>? = null
    /**
     * Assigned only by a successful statistics result; setCharts and the three chart data methods
     * read it, so they must not run before that assignment or the lateinit access throws.
     */
    protected lateinit var statistics: QSMonitoringStatistics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.monitoringResultsViewModel = ViewModelProviders.of(this).get(
            BaseMonitoringResultsViewModel::class.java
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(
            R.layout.fragment_monitoring_results,
            container, false
        )

        // The !! makes a missing view id fail during inflation rather than at first use.
        topButton = view.findViewById<Button>(R.id.fragment_monitoring_results_button_stop)!!

        // Delegates the click to the monitoring view model; the label the button shows is set by
        // the state observer below.
        topButton.setOnClickListener {

            getMonitoringViewModel().handleStopButtonClick()
        }

        // This is observed with the fragment's view as lifecycle owner, so the observer lives as
        // long as this fragment's view rather than the activity.
        getMonitoringViewModel().monitoringState.observe(viewLifecycleOwner, Observer {

            // Only the two states named here change the label; any other state leaves the previous
            // text in place.
            when (it) {

                MonitoringState.MONITORING_STATE_TWO -> topButton.text = getString(
                    R.string.fragment_monitoring_results_button_stop
                )

                MonitoringState.MONITORING_STATE_THREE -> topButton.text = getString(
                    R.string.fragment_monitoring_results_button_reset
                )

                else -> Unit
            }
        })

        // These three views are switched by hideLoader, displayTryLaterLoaderMessage and
        // displayErrorMessage; the message's visibility also serves as the flag telling the
        // callbacks whether content has already been revealed.
        this.loader = view.findViewById<ProgressBar>(R.id.fragment_monitoring_results_loader)!!
        this.loaderMessage = view.findViewById<TextView>(R.id.fragment_monitoring_results_loader_message)!!
        this.content = view.findViewById<Group>(R.id.fragment_monitoring_results_content_group)!!

        this.chartFirst = view.findViewById<BarChart>(R.id.fragment_monitoring_results_chart_first)!!
        // Each chart is configured right after lookup, before any data exists, so its no-data
        // text, axes and legend are ready when setCharts fills it.
        configureChartFirst()
        this.chartSecond = view.findViewById<BarChart>(R.id.fragment_monitoring_results_chart_second)!!
        configureChartSecond()
        this.chartThird = view.findViewById<BarChart>(R.id.fragment_monitoring_results_chart_third)!!
        configureChartThird()

        this.mapView = view.findViewById<MapView>(R.id.fragment_monitoring_results_map)!!
        // MapView must receive onCreate with the saved state before getMapAsync; the map handle
        // then arrives later in onMapReady.
        this.mapView.onCreate(savedInstanceState)
        this.mapView.getMapAsync(this)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Requested here rather than in onCreate so every view reference assigned in onCreateView
        // exists when the callbacks use it; each new view requests the data again.
        getData()
    }

    override fun onMapReady(googleMap: GoogleMap) {

        map = googleMap
        // Logs may already be stored when the map becomes ready; drawing here covers that order,
        // while the logs callback covers the opposite one.
        displayDataOnMap()
    }

    /**
     * MapView needs each host lifecycle event forwarded to it to manage its own rendering and
     * resources; the overrides below do the same for the other events.
     */
    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the map save its state into the bundle that is later handed back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState)
    }

    /**
     * Replaces the spinner with a try-later text while loaderMessage stays visible, so a later
     * callback still sees the content as hidden and can call hideLoader to reveal it.
     */
    protected fun displayTryLaterLoaderMessage() {

        this.loader.visibility = View.INVISIBLE

        this.loaderMessage.text = getString(R.string.fragment_monitoring_results_loader_later_message)
    }

    /**
     * Same visibility rules as displayTryLaterLoaderMessage, with the error text; the content
     * group stays hidden.
     */
    protected fun displayErrorMessage() {

        this.loader.visibility = View.INVISIBLE

        this.loaderMessage.text = getString(R.string.fragment_monitoring_results_loader_error_message)
    }

    /**
     * Fires both requests together; the callbacks may return in either order, and each one handles
     * both the case where the other has already revealed the content and the case where it has
     * not.
     */
    private fun getData() {

        monitoringResultsViewModel.getStatistics(::onGetStatisticsResult)
        monitoringResultsViewModel.getLogs(::onGetLogsResult)
    }

    /**
     * Setting loaderMessage to GONE is what the callbacks test to know the content is on screen;
     * calling this again leaves the same visibilities.
     */
    protected fun hideLoader() {

        loader.visibility = View.GONE
        loaderMessage.visibility = View.GONE
        content.visibility = View.VISIBLE
    }

    /**
     * Stores the logs and, only when the list is non-empty, reveals the content and places the
     * markers. A successful empty list changes nothing on screen, so the loader keeps running
     * unless the statistics callback has already hidden it or shown a message.
     */
    private fun onGetLogsResult(logsResult: Result<List<QSMonitoringAggregatedLog>>) {

        when (logsResult) {

            is Result.Success -> {

                logs = logsResult.data

                if (logs != null && logs!!.isNotEmpty()) {

                    hideLoader()

                    displayDataOnMap()
                }
            }

            is Result.Error -> {

                // A still-visible message means nothing has been revealed yet, so the error
                // replaces the spinner; otherwise content is already on screen and the error is
                // not shown.
                if (loaderMessage.visibility != View.GONE) {

                    displayErrorMessage()

                } else {

                    hideLoader()
                }
            }
        }
    }

    /**
     * On success the statistics are stored; empty statistics show the try-later message if nothing
     * is on screen yet, and non-empty ones reveal the content and fill the charts. Both success
     * branches then post true to isDataAvailable, even for empty statistics, while an error posts
     * nothing.
     */
    open fun onGetStatisticsResult(statsResult: Result<QSMonitoringStatistics>) {

        when (statsResult) {

            is Result.Success -> {

                statistics = statsResult.data

                // If the logs callback has already revealed the content, empty statistics just
                // keep it visible and setCharts is skipped, so the charts show their no-data text.
                if (statistics.isEmpty()) {

                    if (loaderMessage.visibility != View.GONE) {

                        displayTryLaterLoaderMessage()

                    } else {

                        hideLoader()
                    }

                } else {

                    hideLoader()
                    setCharts()
                }

                // LiveData's postValue hands the value to the main thread asynchronously, so
                // observers see it after this callback returns.
                monitoringResultsViewModel.isDataAvailable().postValue(true)
            }

            is Result.Error -> {

                if (loaderMessage.visibility != View.GONE) {

                    displayErrorMessage()

                } else {

                    hideLoader()
                }
            }
        }
    }

    /**
     * Does nothing while logs is null. Each log becomes a marker that is added to the map and
     * extends the bounds builder; the camera then moves to the centre of those bounds. With map
     * still null the markers are not added and the camera does not move, which onMapReady makes up
     * for by calling this again.
     */
    private fun displayDataOnMap() {

        logs?.let { currentLogs ->

            val builder = LatLngBounds.Builder()
            var mapDisplayPoints: MutableList<MarkerOptions> = mutableListOf()

            currentLogs.forEach {

                mapDisplayPoints.add(MarkerOptions().position((LatLng(it.latitude, it.longitude))))
            }

            mapDisplayPoints.forEach {

                // Each position widens the bounds; for example, two logs far apart give bounds
                // whose centre lies roughly midway between them.
                builder.include(it.position)
                map?.addMarker(it)
            }

            // Bounds can only be built once at least one point has been included
            if (mapDisplayPoints.isNotEmpty()) {

                // Only the centre of the bounds is used, with the fixed zoom, so the view is not
                // fitted to enclose every marker.
                map?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        builder.build().center,
                        MAP_BOUNDING_BOX_ZOOM_VALUE
                    )
                )
            }
        }
    }

    /**
     * Each setter reads statistics and ends with invalidate, so a chart left without usable data
     * redraws showing its no-data text.
     */
    protected open fun setCharts() {

        setCharFirstData()
        setChartSecondData()
        setChartThirdData()
    }

    /**
     * Maps an x value to the label at that index, truncating fractions, and returns an empty
     * string outside the list. With three labels, 2.7 gives index 2, while 3, 3.5 and -1 all give
     * an empty string.
     */
    inner class PeriodStartDateValueFormatter(private val periodStartDates: List<String>) :
        IAxisValueFormatter {

        override fun getFormattedValue(value: Float, axis: AxisBase): String {

            if (value >= 0 && periodStartDates.size > value) {

                return periodStartDates[value.toInt()]
            }

            return ""
        }
    }

    /**
     * Only the exact values 0 to 5 get fixed symbols: 0 an empty label, 1 a muted-speaker sign and
     * 2 to 5 one to four stars; anything else, such as 2.5, is printed as the raw float string
     * "2.5".
     */
    inner class MosYAxisValueFormatter : IAxisValueFormatter {

        override fun getFormattedValue(value: Float, axis: AxisBase): String {

            if (value == 0.toFloat())
                return ""
            else if (value == 1.toFloat())
                return "🔇"
            else if (value == 2.toFloat())
                return "★"
            else if (value == 3.toFloat())
                return "★★"
            else if (value == 4.toFloat())
                return "★★★"
            else if (value == 5.toFloat())
                return "★★★★"

            return value.toString()
        }
    }

    /**
     * The pattern has no decimal digits, so values are rounded to whole numbers with grouping
     * separators from the default locale; 33.6 becomes "34 %".
     */
    inner class PercentageYAxisValueFormatter : IAxisValueFormatter {

        private val format: DecimalFormat =
            DecimalFormat("###,###,##0")

        override fun getFormattedValue(value: Float, axis: AxisBase): String {

            return "${format.format(value)} %"
        }
    }

    /**
     * Same rounding as the percentage formatter with a " Mo" suffix; 1234.4 becomes "1,234 Mo" in
     * a locale that groups digits with commas.
     */
    inner class MegaOctetsYAxisValueFormatter : IAxisValueFormatter {

        private val format: DecimalFormat =
            DecimalFormat("###,###,##0")

        override fun getFormattedValue(value: Float, axis: AxisBase): String {

            return "${format.format(value)} Mo"
        }
    }

    protected fun configureChartFirst() {

        // Displayed whenever setCharFirstData leaves the chart without data.
        chartFirst.setNoDataText(getString(R.string.fragment_monitoring_results_no_data_message))

        chartFirst.setTouchEnabled(true)
        chartFirst.setDragEnabled(true)
        chartFirst.setClickable(false)

        chartFirst.description.isEnabled = false
        chartFirst.legend.isEnabled = true

        //Data
        chartFirst.setDrawValueAboveBar(false)

        //Axis Y
        chartFirst.axisRight.isEnabled = false
        chartFirst.axisRight.setDrawAxisLine(false)
        chartFirst.axisLeft.setDrawGridLines(false)

        //Axis X
        chartFirst.xAxis.labelRotationAngle = CHART_LABEL_ROTATION_ANGLE
        chartFirst.xAxis.granularity = 1f // minimum axis-step (interval) is 1
        chartFirst.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chartFirst.xAxis.setDrawGridLines(false)

        //Scale
        chartFirst.setFitBars(true)
        // Only horizontal zoom is allowed, so the Y range stays fixed while dragging through
        // periods.
        chartFirst.setScaleYEnabled(false)

        //Legend

        context?.let {

            // The legend is custom rather than taken from the data set, whose single label cannot
            // name the two stack parts; its colours must match the order passed to setColors in
            // setCharFirstData, cellular first and wifi second. It is only built while the
            // fragment has a context.
            chartFirst.legend.form = Legend.LegendForm.CIRCLE
            chartFirst.legend.orientation = Legend.LegendOrientation.HORIZONTAL
            chartFirst.legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            chartFirst.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            chartFirst.legend.setDrawInside(false)

            // NaN form size and line width make each entry use the legend's default values.
            chartFirst.legend.setCustom(
                listOf(
                    LegendEntry(
                        it.getString(R.string.common_cellular),
                        Legend.LegendForm.CIRCLE,
                        Float.NaN,
                        Float.NaN,
                        null,
                        ContextCompat.getColor(
                            it,
                            R.color.fragment_monitoring_chart_color_red
                        )
                    ),
                    LegendEntry(
                        it.getString(R.string.common_wifi),
                        Legend.LegendForm.CIRCLE,
                        Float.NaN,
                        Float.NaN,
                        null,
                        ContextCompat.getColor(
                            it,
                            R.color.fragment_monitoring_chart_color_blue
                        )
                    )
                )
            )
        }
    }

    /**
     * Builds one stacked bar per period, with the cellular share at the bottom and wifi on top, at
     * x equal to the period index. A label is recorded for every period, even one without data, so
     * label index and x stay aligned and such periods just leave a gap. Data is set only if at
     * least one period has data; otherwise the chart keeps its no-data text.
     */
    private fun setCharFirstData() {

        val networkEvolutionDistribution = statistics.networkEvolutionDistribution

        if (networkEvolutionDistribution.size > 0) {

            val data = ArrayList<BarEntry>()
            val mappedResult = ArrayList<String>()
            var hasDataToDisplay = false

            for (i in networkEvolutionDistribution.indices) {

                val periodStartDate = networkEvolutionDistribution[i].period.from
                // The label is the formatted start date followed by the week number after "S" in
                // parentheses.
                mappedResult.add("${SimpleDateFormat(CHART_DATE_FORMAT).format(periodStartDate)} (S${networkEvolutionDistribution[i].period.week})")
                val distributionMapper =
                    NetworkEvolutionDistribToPercentageDistribMapper(
                        networkEvolutionDistribution[i]
                    )

                if (distributionMapper.hasData()) {

                    hasDataToDisplay = true

                    var cellularPercentage = distributionMapper.cellularFamilyPercentage
                    var wifiPercentage = distributionMapper.wifiFamilyPercentage

                    // Shares are forced to total exactly 100 by keeping the smaller one and giving
                    // the larger the remainder. Cellular 60.2 and wifi 39.5 sum to 99.7, so
                    // cellular becomes 60.5; on a tie such as 49.5 and 49.5 the else branch makes
                    // wifi 50.5.
                    if (cellularPercentage + wifiPercentage != 100f) {

                        if (cellularPercentage > wifiPercentage) {

                            cellularPercentage = 100f - wifiPercentage

                        } else {

                            wifiPercentage = 100f - cellularPercentage
                        }
                    }

                    // The order of these two values fixes the stack order and the colour each part
                    // takes from setColors.
                    val valSet = listOf(cellularPercentage, wifiPercentage).toFloatArray()
                    data.add(BarEntry(i.toFloat(), valSet))
                }
            }

            if (hasDataToDisplay) {

                chartFirst.xAxis.valueFormatter = PeriodStartDateValueFormatter(mappedResult)
                chartFirst.axisLeft.valueFormatter = PercentageYAxisValueFormatter()

                val set = BarDataSet(data, "networkEvolution")

                context?.let {

                    set.setColors(
                        ContextCompat.getColor(
                            it,
                            R.color.fragment_monitoring_chart_color_red
                        ),
                        ContextCompat.getColor(
                            it,
                            R.color.fragment_monitoring_chart_color_blue
                        )
                    )
                }

                val barData = BarData(set)
                // A width of 0.9 on an x step of 1 leaves a small gap between neighbouring bars.
                barData.barWidth = 0.9f
                barData.setValueTextSize(9f)
                barData.setValueTextColor(Color.BLACK)
                barData.isHighlightEnabled = false

                chartFirst.data = barData
            }
        }

        chartFirst.invalidate()
    }

    /**
     * Configured like the first chart, but its custom legend has three entries whose colours must
     * match the setColors order in setChartSecondData: orange, red, then pink.
     */
    protected fun configureChartSecond() {

        chartSecond.setNoDataText(getString(R.string.fragment_monitoring_results_no_data_message))

        chartSecond.setTouchEnabled(true)
        chartSecond.setDragEnabled(true)
        chartSecond.setClickable(false)

        chartSecond.description.isEnabled = false
        chartSecond.legend.isEnabled = true

        //Data
        chartSecond.setDrawValueAboveBar(false)

        //Axis Y
        chartSecond.axisLeft.setDrawGridLines(false)
        chartSecond.axisRight.isEnabled = false
        chartSecond.axisRight.setDrawAxisLine(false)

        //Axis X
        chartSecond.xAxis.labelRotationAngle = CHART_LABEL_ROTATION_ANGLE
        chartSecond.xAxis.setDrawGridLines(false)
        chartSecond.xAxis.granularity = 1f // minimum axis-step (interval) is 1
        chartSecond.xAxis.position = XAxis.XAxisPosition.BOTTOM

        //Scale
        chartSecond.setFitBars(true)
        chartSecond.setScaleYEnabled(false)

        //Legend
        context?.let {

            chartSecond.legend.form = Legend.LegendForm.CIRCLE
            chartSecond.legend.orientation = Legend.LegendOrientation.HORIZONTAL
            chartSecond.legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            chartSecond.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            chartSecond.legend.setDrawInside(false)

            chartSecond.legend.setCustom(
                listOf(
                    LegendEntry(
                        it.getString(R.string.common_2g),
                        Legend.LegendForm.CIRCLE,
                        Float.NaN,
                        Float.NaN,
                        null,
                        ContextCompat.getColor(
                            it,
                            R.color.fragment_monitoring_chart_color_orange
                        )
                    ),
                    LegendEntry(
                        it.getString(R.string.common_3g),
                        Legend.LegendForm.CIRCLE,
                        Float.NaN,
                        Float.NaN,
                        null,
                        ContextCompat.getColor(
                            it,
                            R.color.fragment_monitoring_chart_color_red
                        )
                    ),
                    LegendEntry(
                        it.getString(R.string.common_4g),
                        Legend.LegendForm.CIRCLE,
                        Float.NaN,
                        Float.NaN,
                        null,
                        ContextCompat.getColor(
                            it,
                            R.color.fragment_monitoring_chart_color_pink
                        )
                    )
                )
            )
        }
    }

    /**
     * Unlike the other two setters there is no early size check; an empty list just leaves
     * hasDataToDisplay false. Each period with data gives a three-part stacked bar of the 2G, 3G
     * and 4G shares, and labels are again recorded for every period so x and label index match.
     */
    private fun setChartSecondData() {

        val cellularEvolutionDistribution = statistics.cellularEvolutionDistribution
        val data = ArrayList<BarEntry>()
        val mappedResult = ArrayList<String>()
        var hasDataToDisplay = false

        for (i in cellularEvolutionDistribution.indices) {

            val periodStartDate = cellularEvolutionDistribution[i].period.from
            mappedResult.add("${SimpleDateFormat(CHART_DATE_FORMAT).format(periodStartDate)} (S${cellularEvolutionDistribution[i].period.week})")
            val distributionMapper =
                ConsumptionEvolutionDistribToPercentageDistribMapper(cellularEvolutionDistribution[i])

            if (distributionMapper.hasData()) {

                hasDataToDisplay = true

                val familiesPercentageList =
                    mutableListOf<Float>(
                        distributionMapper.get2GFamilyPercentage(),
                        distributionMapper.get3GFamilyPercentage(),
                        distributionMapper.get4GFamilyPercentage()
                    )
                val familiesPercentageSum = familiesPercentageList.sum()

                // Any rounding gap goes entirely to the largest share. 20, 30 and 49 sum to 99, so
                // the adjustment is 1 and 49 becomes 50; with 40, 40 and 19 the first 40 becomes
                // 41 because indexOfFirst picks the first maximum. With three elements max() is
                // never null, so the adjustment block runs whenever the sum differs.
                if (familiesPercentageSum != 100f) {

                    val adjustmentPercentageValue = 100F - familiesPercentageSum

                    val familiesPercentageMax = familiesPercentageList.max()

                    familiesPercentageMax?.let { max ->

                        val maxIndex = familiesPercentageList.indexOfFirst { it == max }
                        familiesPercentageList[maxIndex] = max + adjustmentPercentageValue
                    }
                }

                val valSet = listOf(
                    familiesPercentageList[0],
                    familiesPercentageList[1],
                    familiesPercentageList[2]
                ).toFloatArray()
                data.add(BarEntry(i.toFloat(), valSet))
            }
        }

        if (hasDataToDisplay) {

            chartSecond.xAxis.valueFormatter = PeriodStartDateValueFormatter(mappedResult)
            chartSecond.axisLeft.valueFormatter = PercentageYAxisValueFormatter()

            val set = BarDataSet(data, "CellularEvolution")

            context?.let {

                set.setColors(
                    ContextCompat.getColor(it, R.color.fragment_monitoring_chart_color_orange),
                    ContextCompat.getColor(it, R.color.fragment_monitoring_chart_color_red),
                    ContextCompat.getColor(it, R.color.fragment_monitoring_chart_color_pink)
                )
            }

            val barData = BarData(set)
            barData.barWidth = 0.9f
            barData.setValueTextSize(9f)
            barData.setValueTextColor(Color.BLACK)
            barData.isHighlightEnabled = false

            chartSecond.data = barData
        }

        chartSecond.invalidate()
    }

    /**
     * Sets up a grouped, non-stacked chart: value labels above the bars drawn by
     * CustomBarChartRenderer, a left axis starting at 0, thin grid lines on both axes, and x
     * labels centred under each group.
     */
    protected fun configureChartThird() {

        chartThird.setNoDataText(getString(R.string.fragment_monitoring_results_no_data_message))

        chartThird.setTouchEnabled(true)
        chartThird.setDragEnabled(true)
        chartThird.setClickable(false)

        chartThird.description.isEnabled = false
        chartThird.legend.isEnabled = true

        //Data
        chartThird.setDrawValueAboveBar(true)

        //Axis Y
        chartThird.axisLeft.setDrawGridLines(true)
        // The axis starts at 0 regardless of the smallest value, so bar heights compare from a
        // common base.
        chartThird.axisLeft.axisMinimum = 0F
        chartThird.axisLeft.setDrawAxisLine(true)
        chartThird.axisLeft.setDrawZeroLine(true)
        chartThird.axisRight.isEnabled = false
        chartThird.axisRight.setDrawAxisLine(false)
        chartThird.setScaleYEnabled(false)

        //Axis X
        chartThird.xAxis.labelRotationAngle = CHART_LABEL_ROTATION_ANGLE
        chartThird.xAxis.setDrawGridLines(true)
        chartThird.xAxis.granularity = 1f // minimum axis-step (interval) is 1
        chartThird.xAxis.position = XAxis.XAxisPosition.BOTTOM
        // groupBars places group i across the range from i to i + 1, so centred labels fall inside
        // the group; the period formatter's truncation turns a centred position such as 2.5 back
        // into index 2.
        chartThird.xAxis.isCenterAxisLabels = true
        chartThird.xAxis.textSize = 8f
        chartThird.xAxis.gridLineWidth = 0.4f
        chartThird.axisLeft.gridLineWidth = 0.4f

        //Scale
        chartThird.setFitBars(false)
        chartThird.setDrawBarShadow(false)
        chartThird.setDrawGridBackground(false)

        // Replaces the default renderer so each value label is drawn slanted above its bar; it
        // must be set before data is drawn.
        chartThird.setRenderer(
            CustomBarChartRenderer(
                chartThird,
                chartThird.animator,
                chartThird.viewPortHandler
            )
        )

        //Legend
        context?.let {

            // Grid colours come from resources and need a context, so they keep the library
            // defaults while the fragment is detached.
            chartThird.xAxis.gridColor =
                ContextCompat.getColor(it, R.color.fragment_monitoring_chart_grid_color)
            chartThird.axisLeft.gridColor =
                ContextCompat.getColor(it, R.color.fragment_monitoring_chart_grid_color)

            chartThird.legend.form = Legend.LegendForm.CIRCLE
            chartThird.legend.orientation = Legend.LegendOrientation.HORIZONTAL
            chartThird.legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            chartThird.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            chartThird.legend.setDrawInside(false)
            // Legend order matches the data set order in setChartThirdData: wifi download, wifi
            // upload, then the two cellular sets.
            chartThird.legend.setCustom(
                listOf(
                    LegendEntry(
                        it.getString(R.string.fragment_monitoring_results_chart3_legend_wifi_download),
                        Legend.LegendForm.CIRCLE,
                        Float.NaN,
                        Float.NaN,
                        null,
                        ContextCompat.getColor(
                            it,
                            R.color.fragment_monitoring_chart_color_blue
                        )
                    ),
                    LegendEntry(
                        it.getString(R.string.fragment_monitoring_results_chart3_legend_wifi_upload),
                        Legend.LegendForm.CIRCLE,
                        Float.NaN,
                        Float.NaN,
                        null,
                        ContextCompat.getColor(
                            it,
                            R.color.fragment_monitoring_chart_color_blue_dark
                        )
                    ),
                    LegendEntry(
                        it.getString(R.string.fragment_monitoring_results_chart3_legend_xg_download),
                        Legend.LegendForm.CIRCLE,
                        Float.NaN,
                        Float.NaN,
                        null,
                        ContextCompat.getColor(
                            it,
                            R.color.fragment_monitoring_chart_color_red
                        )
                    ),
                    LegendEntry(
                        it.getString(R.string.fragment_monitoring_results_chart3_legend_xg_upload),
                        Legend.LegendForm.CIRCLE,
                        Float.NaN,
                        Float.NaN,
                        null,
                        ContextCompat.getColor(
                            it,
                            R.color.fragment_monitoring_chart_color_pink
                        )
                    )
                )
            )
        }
    }

    /**
     * Builds four data sets with one bar each per period index and groups them, so each period
     * shows wifi download, wifi upload, cellular download and cellular upload side by side, with
     * the Y axis labelled by MegaOctetsYAxisValueFormatter.
     */
    private fun setChartThirdData() {

        val dataConsumptionEvolutionDistribution = statistics.dataConsumptionEvolutionDistribution

        if (dataConsumptionEvolutionDistribution.size > 0) {

            val dataD3G = ArrayList<BarEntry>()
            val dataU3G = ArrayList<BarEntry>()
            val dataDWIFI = ArrayList<BarEntry>()
            val dataUWIFI = ArrayList<BarEntry>()
            val mappedResult = ArrayList<String>()
            var hasDataToDisplay = false

            for (i in dataConsumptionEvolutionDistribution.indices) {

                val periodStartDate = dataConsumptionEvolutionDistribution[i].period.from
                mappedResult.add("${SimpleDateFormat(CHART_DATE_FORMAT).format(periodStartDate)} (S${dataConsumptionEvolutionDistribution[i].period.week})")
                val distributionMapper =
                    DataConsumptionDistribToPercentageDistribMapper(dataConsumptionEvolutionDistribution[i])

                if (distributionMapper.hasData()) {

                    hasDataToDisplay = true

                    dataD3G.add(
                        BarEntry(
                            i.toFloat(),
                            distributionMapper.xGDownloadFamilyPercentage.toFloat()
                        )
                    )
                    dataU3G.add(
                        BarEntry(
                            i.toFloat(),
                            distributionMapper.xGUploadFamilyPercentage.toFloat()
                        )
                    )
                    dataDWIFI.add(
                        BarEntry(
                            i.toFloat(),
                            distributionMapper.wifiDownloadFamilyPercentage.toFloat()
                        )
                    )
                    dataUWIFI.add(
                        BarEntry(
                            i.toFloat(),
                            distributionMapper.wifiUploadFamilyPercentage.toFloat()
                        )
                    )
                } else {

                    // Periods without data still get zero entries in all four sets, so every set
                    // keeps one entry per period and each group stays at its label index after
                    // groupBars.
                    dataD3G.add(BarEntry(i.toFloat(), 0f))
                    dataU3G.add(BarEntry(i.toFloat(), 0f))
                    dataDWIFI.add(BarEntry(i.toFloat(), 0f))
                    dataUWIFI.add(BarEntry(i.toFloat(), 0f))
                }
            }

            if (hasDataToDisplay) {

                chartThird.xAxis.valueFormatter = PeriodStartDateValueFormatter(mappedResult)
                chartThird.axisLeft.valueFormatter = MegaOctetsYAxisValueFormatter()

                val setCellularDown = BarDataSet(dataD3G, "DataConsumptionCellularDown")
                val setCellularUp = BarDataSet(dataU3G, "DataConsumptionCellularUp")
                val setWifiDown = BarDataSet(dataDWIFI, "DataConsumptionWifiDown")
                val setWifiUp = BarDataSet(dataUWIFI, "DataConsumptionWifiUp")


                context?.let {

                    setWifiDown.setColors(
                        ContextCompat.getColor(it,
                        R.color.fragment_monitoring_chart_color_blue))
                    setWifiUp.setColors(
                        ContextCompat.getColor(it,
                        R.color.fragment_monitoring_chart_color_blue_dark))
                    setCellularDown.setColors(
                        ContextCompat.getColor(it,
                        R.color.fragment_monitoring_chart_color_red))
                    setCellularUp.setColors(
                        ContextCompat.getColor(it,
                        R.color.fragment_monitoring_chart_color_pink))
                }

                // Argument order decides the left-to-right order of bars inside each group and
                // must match the legend order.
                val barData = BarData(setWifiDown, setWifiUp, setCellularDown, setCellularUp)

                // Group width is the number of sets times bar width plus bar space, plus group
                // space: 4 × (0.2 + 0) + 0.2 = 1.0, matching the x step of 1, so group i fills
                // exactly one label slot; changing these values or the number of sets breaks that
                // fit.
                val barWidth = 0.2f
                val barSpace = 0f
                val groupSpace = 0.2f

                barData.barWidth = barWidth
                barData.setValueTextSize(9f)
                barData.setValueTextColor(Color.BLACK)
                barData.isHighlightEnabled = false
                chartThird.data = barData
                // At most four group widths are visible at once; with a group width of 1 that is
                // four periods, and the rest is reached by dragging.
                chartThird.setVisibleXRangeMaximum(4 * barData.getGroupWidth(groupSpace, barSpace))
                // Scrolls the viewport toward the chart's maximum x so the highest-index periods
                // are in view first.
                chartThird.moveViewToX(chartThird.xChartMax)
                // groupBars repositions the entries of the data already set on the chart, so it
                // has to follow the assignment to chartThird.data; grouping starts at x = 0.
                chartThird.groupBars(0F, groupSpace, barSpace)
            }
        }

        chartThird.invalidate()
    }

    /**
     * Overrides only how value labels are drawn: each label is rotated by ROTATE_DEGREES around
     * its anchor point above the bar.
     */
    inner class CustomBarChartRenderer(
        chart: BarDataProvider,
        animator: ChartAnimator,
        viewPortHandler: ViewPortHandler
    ) : BarChartRenderer(chart, animator, viewPortHandler) {


        val ROTATE_DEGREES = -60f

        override fun drawValue(
            c: Canvas,
            valueFormatter: IValueFormatter,
            value: Float,
            entry: Entry?,
            dataSetIndex: Int,
            x: Float,
            y: Float,
            color: Int
        ) {
            mValuePaint.setColor(color)

            val strValue = valueFormatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler)

            // save and restore confine the rotation to this label; without restore, all later
            // drawing on this canvas would stay rotated.
            c.save()

            val width = mValuePaint.measureText(strValue)

            c.rotate(ROTATE_DEGREES, x, y)
            // The base renderer centre-aligns the value paint, so adding half the text width makes
            // the text start at the anchor and run along the rotated direction instead of being
            // centred on it.
            c.drawText(strValue, x + width / 2, y, mValuePaint)
            c.restore()
        }
    }
}
