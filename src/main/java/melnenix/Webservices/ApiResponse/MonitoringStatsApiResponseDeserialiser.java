/*
 * Gson deserialiser that turns a statistics body into one QSMonitoringStatistics. It reads five
 * optional sections straight from the root object: three arrays of per-period distributions (data
 * usage, network family, cellular generation), a voice end-cause object and a MOS score array,
 * treating each absent section as empty. Every period entry becomes a QSPeriod from its from and
 * to dates plus a week number, paired with a list of category/value pairs that is built in a
 * reused scratch list and copied out before clearing. The helpers at the bottom supply that week
 * number.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Pair;

import melnenix.Collector.QSDataCollectorDefaults;
import melnenix.Monitoring.MosScoreStat;
import melnenix.Monitoring.QSCellularDistribution;
import melnenix.Monitoring.QSDataUsage;
import melnenix.Monitoring.QSDataUsageDistribution;
import melnenix.Monitoring.QSEndCause;
import melnenix.Monitoring.QSEndCauseStat;
import melnenix.Monitoring.QSMonitoringStatistics;
import melnenix.Monitoring.QSNetworkDistribution;
import melnenix.Monitoring.QSPeriod;
import melnenix.TestModule.Model.QSNetworkFamily;

public class MonitoringStatsApiResponseDeserialiser extends GenericApiResponseDeserialiser
{
    public static final String OBJECT_KEY = "content";

    public QSMonitoringStatistics deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context)
            throws JsonParseException {

        // These result lists are returned even when empty, so a body with no known sections gives
        // statistics with empty lists.
        List<QSNetworkDistribution> networkDistributions = new ArrayList<QSNetworkDistribution>(0);
        List<QSCellularDistribution> cellularDistributions = new ArrayList<QSCellularDistribution>(0);
        List<QSDataUsageDistribution> dataUsageDistributions = new ArrayList<QSDataUsageDistribution>(0);
        List<MosScoreStat> mosScoreStats = new ArrayList<>(0);

        JsonObject root = json.getAsJsonObject();

        // No meta envelope is read, and a null root gives null, not an ApiErrorResponse.
        if (root == null) {
            return null;
        }

        // Scratch lists, one per section, refilled for each array entry and cleared afterwards;
        // the end cause list is filled at most once.
        List<Pair<QSDataUsage, Double>> dataUsageList = new ArrayList<Pair<QSDataUsage, Double>>(0);
        List<Pair<QSNetworkFamily, Double>> networkList = new ArrayList<Pair<QSNetworkFamily, Double>>(0);
        List<Pair<QSNetworkFamily, Double>> cellularList = new ArrayList<Pair<QSNetworkFamily, Double>>(0);
        List<Pair<QSEndCause, Double>> endCauseList = new ArrayList<Pair<QSEndCause, Double>>(0);

        JsonObject rootContent = root.getAsJsonObject();
        JsonArray arrNetworlDistribution;
        JsonArray arrCellularDistribution;
        JsonArray arrDataUsageDistribution;
        JsonObject arrEndCauseDistribution;
        JsonArray arrMOSEvolution;

        // A missing key becomes an empty array so the matching loop below runs zero times; a key
        // present with a non-array value throws.
        arrNetworlDistribution =  rootContent.has("network_evolution_distribution") ?
                rootContent.get("network_evolution_distribution").getAsJsonArray() :
                new JsonArray();

        arrCellularDistribution = rootContent.has("cellular_evolution_distribution") ?
                rootContent.get("cellular_evolution_distribution").getAsJsonArray() :
                new JsonArray();

        arrDataUsageDistribution = rootContent.has("network_data_usage_evolution_distribution") ?
                rootContent.get("network_data_usage_evolution_distribution").getAsJsonArray() :
                new JsonArray();

        // The end-cause section is an object of named values, not an array, so its default is an
        // empty object.
        arrEndCauseDistribution = rootContent.has("voice_end_cause_distribution") ?
                rootContent.get("voice_end_cause_distribution").getAsJsonObject() :
                new JsonObject();

        arrMOSEvolution = rootContent.has("mos_score_evolution") ?
                rootContent.get("mos_score_evolution").getAsJsonArray() :
                new JsonArray();

        for (JsonElement arrDistributionElemet : arrDataUsageDistribution) {
            String dateFrom = arrDistributionElemet.getAsJsonObject().get("from").getAsString();
            // from and to are required in every entry; their string format is whatever
            // QSDataCollectorDefaults.Companion.date accepts.
            Date fromDate = QSDataCollectorDefaults.Companion.date(dateFrom);
            String dateTo = arrDistributionElemet.getAsJsonObject().get("to").getAsString();
            Date toDate = QSDataCollectorDefaults.Companion.date(dateTo);
            // period is optional; a JSON null under it passes this test and then fails in
            // getAsString.
            String period = arrDistributionElemet.getAsJsonObject().get("period") != null ?
                    arrDistributionElemet.getAsJsonObject().get("period").getAsString() : null;
            // With a period such as "p-14" the count is 14, taken from its last part; without one
            // it is the calendar week of the from date.
            Integer count = period == null ? getWeekNumberFromDate(fromDate) : getWeekNumberFromPeriod(period);
            Double cellup = arrDistributionElemet.getAsJsonObject().get("cellup").getAsDouble();
            Double celldown = arrDistributionElemet.getAsJsonObject().get("celldown").getAsDouble();
            Double wifiup = arrDistributionElemet.getAsJsonObject().get("wifiup").getAsDouble();
            Double wifidown = arrDistributionElemet.getAsJsonObject().get("wifidown").getAsDouble();

            // Pairs are added in a fixed order, cellUp, cellDown, wifiUp, wifiDown, and all four
            // keys must exist in the entry.
            dataUsageList.add(new Pair<>(QSDataUsage.cellUp, cellup));
            dataUsageList.add(new Pair<>(QSDataUsage.cellDown, celldown));
            dataUsageList.add(new Pair<>(QSDataUsage.wifiUp, wifiup));
            dataUsageList.add(new Pair<>(QSDataUsage.wifiDown, wifidown));

            // The clone is needed because dataUsageList is cleared below and reused; passing it
            // directly would leave every distribution sharing one list that ends empty.
            QSDataUsageDistribution dataUsageDistribution = new QSDataUsageDistribution(new QSPeriod(fromDate, toDate, count), (ArrayList)((ArrayList) dataUsageList).clone());

            dataUsageDistributions.add(dataUsageDistribution);

            dataUsageList.clear();
        }


        // Same per-period pattern as above for network families, with five required keys: cell,
        // wifi, ethernet, unknown, notavailable.
        for (JsonElement arrDistributionElemet : arrNetworlDistribution) {
            String dateFrom = arrDistributionElemet.getAsJsonObject().get("from").getAsString();
            Date fromDate = QSDataCollectorDefaults.Companion.date(dateFrom);

            String dateTo = arrDistributionElemet.getAsJsonObject().get("to").getAsString();
            Date toDate = QSDataCollectorDefaults.Companion.date(dateTo);

            String period = arrDistributionElemet.getAsJsonObject().get("period") != null ?
                    arrDistributionElemet.getAsJsonObject().get("period").getAsString() :
                    null;
            Integer count = period == null ? getWeekNumberFromDate(fromDate) : getWeekNumberFromPeriod(period);
            Double cellular = arrDistributionElemet.getAsJsonObject().get("cell").getAsDouble();
            Double wifi = arrDistributionElemet.getAsJsonObject().get("wifi").getAsDouble();
            Double ethernet = arrDistributionElemet.getAsJsonObject().get("ethernet").getAsDouble();
            Double unknown = arrDistributionElemet.getAsJsonObject().get("unknown").getAsDouble();
            Double notavailable = arrDistributionElemet.getAsJsonObject().get("notavailable").getAsDouble();

            networkList.add(new Pair<>(QSNetworkFamily.cellularFamily, cellular));
            networkList.add(new Pair<>(QSNetworkFamily.wifiFamily, wifi));
            networkList.add(new Pair<>(QSNetworkFamily.ethernetFamily, ethernet));
            networkList.add(new Pair<>(QSNetworkFamily.unknownFamily, unknown));
            networkList.add(new Pair<>(QSNetworkFamily.notavailableFamily, notavailable));

            // Cloned for the same reason as the data usage list, since networkList is cleared
            // next.
            QSNetworkDistribution networkDistribution = new QSNetworkDistribution(new QSPeriod(fromDate, toDate, count), (ArrayList)((ArrayList) networkList).clone());

            networkDistributions.add(networkDistribution);
            networkList.clear();
        }


        // Same pattern for cellular generations; the JSON keys 2G, 3G and 4G start with digits,
        // which Java identifiers cannot, hence the underscored local names.
        for (JsonElement arrDistributionElemet : arrCellularDistribution) {
            String dateFrom = arrDistributionElemet.getAsJsonObject().get("from").getAsString();
            Date fromDate = QSDataCollectorDefaults.Companion.date(dateFrom);

            String dateTo = arrDistributionElemet.getAsJsonObject().get("to").getAsString();
            Date toDate = QSDataCollectorDefaults.Companion.date(dateTo);

            String period = arrDistributionElemet.getAsJsonObject().get("period") != null ?
                    arrDistributionElemet.getAsJsonObject().get("period").getAsString() :
                    null;
            Integer count = period == null ? getWeekNumberFromDate(fromDate) : getWeekNumberFromPeriod(period);
            Double _2G = arrDistributionElemet.getAsJsonObject().get("2G").getAsDouble();
            Double _3G = arrDistributionElemet.getAsJsonObject().get("3G").getAsDouble();
            Double _4G = arrDistributionElemet.getAsJsonObject().get("4G").getAsDouble();
            Double notavailable = arrDistributionElemet.getAsJsonObject().get("notavailable").getAsDouble();

            cellularList.add(new Pair<>(QSNetworkFamily._2GFamily, _2G));
            cellularList.add(new Pair<>(QSNetworkFamily._3GFamily, _3G));
            cellularList.add(new Pair<>(QSNetworkFamily._4GFamily, _4G));
            cellularList.add(new Pair<>(QSNetworkFamily.notavailableFamily, notavailable));

            // Cloned because cellularList is cleared right after.
            QSCellularDistribution cellularDistribution = new QSCellularDistribution(new QSPeriod(fromDate, toDate, count), (ArrayList)((ArrayList) cellularList).clone());

            cellularDistributions.add(cellularDistribution);
            cellularList.clear();
        }

        // normal, error and unknown must all be present when voice_end_cause_distribution is
        // sent; without it the end cause list stays empty.
        if (rootContent.has("voice_end_cause_distribution")) {
            Double normal = arrEndCauseDistribution.get("normal").getAsDouble();
            Double error = arrEndCauseDistribution.get("error").getAsDouble();
            Double unknown = arrEndCauseDistribution.get("unknown").getAsDouble();

            endCauseList.add(new Pair<>(QSEndCause.normal, normal));
            endCauseList.add(new Pair<>(QSEndCause.error, error));
            endCauseList.add(new Pair<>(QSEndCause.unknown, unknown));
        }

        // Built even when the section is absent, then holding an empty list; no clone is needed
        // because endCauseList is not reused.
        QSEndCauseStat endCauseStat = new QSEndCauseStat((ArrayList) endCauseList);


        // MOS entries carry a single date parsed with dateOnly and an avgmos value, with no period
        // or week number.
        for (JsonElement arrMOSEvolutionelement : arrMOSEvolution) {
            String mosDate = arrMOSEvolutionelement.getAsJsonObject().get("date").getAsString();
            Date date = QSDataCollectorDefaults.Companion.dateOnly(mosDate);
            Double mos = arrMOSEvolutionelement.getAsJsonObject().get("avgmos").getAsDouble();

            MosScoreStat mosScoreStat = new MosScoreStat(date, mos);

            mosScoreStats.add(mosScoreStat);
        }


        // Each list keeps the order of its JSON array; nothing is sorted by period or date.
        return new QSMonitoringStatistics(networkDistributions, cellularDistributions, dataUsageDistributions,
                endCauseStat, mosScoreStats);
    }

    /**
     * Week number of the from date from a default Calendar, so the first day of the week and the
     * week-one rule come from the default locale and time zone.
     */
    private Integer getWeekNumberFromDate(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar.get(Calendar.WEEK_OF_YEAR);
    }


    // the week number is the last "-"-separated part of the period
    private Integer getWeekNumberFromPeriod(String period) {
        // Example: "p-14" splits to ["p", "14"] and gives 14; "14" or "p-" splits to one part and
        // gives null, since split drops trailing empty strings. A non-numeric last part throws
        // NumberFormatException.
        String[] periodSplit = period.split("-");

        if (periodSplit.length > 1) {
            return Integer.parseInt(periodSplit[periodSplit.length - 1]);
        } else {
            // A null week count is then passed into QSPeriod as is.
            return null;
        }

    }

}
