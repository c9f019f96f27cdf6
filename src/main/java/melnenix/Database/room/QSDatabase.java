/*
 * Declares the Room schema: thirteen entity tables, the converters that map non-primitive field
 * types to column values, and one abstract accessor per DAO. QSDatabaseHelper builds the single
 * instance with destructive fallback, so raising the version from 31 without adding a Migration
 * drops the stored rows the next time the file is opened. Callers reach every table through the
 * accessors below. The builder does not allow main-thread queries, so work such as the insert in
 * InsertIncidentTicketCallable must run on another thread.
 */
package melnenix.Database.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import melnenix.Database.room.Converters.ActionExtraConfigurationConverter;
import melnenix.Database.room.Converters.ArrayConverter;
import melnenix.Database.room.Converters.BatteryPluggedSourceConverter;
import melnenix.Database.room.Converters.BatteryStatusConverter;
import melnenix.Database.room.Converters.DateConverter;
import melnenix.Database.room.Converters.DuplexModeConverter;
import melnenix.Database.room.Converters.LocationTypeConverter;
import melnenix.Database.room.Converters.NRStateConverter;
import melnenix.Database.room.Converters.NetworkFamilyConverter;
import melnenix.Database.room.Converters.NetworkInfoStateConverter;
import melnenix.Database.room.Converters.NetworkTypeConverter;
import melnenix.Database.room.Converters.OverrideNetworkTypeConverter;
import melnenix.Database.room.Converters.QSActionTypeConverter;
import melnenix.Database.room.Converters.QSLaunchModeConverter;
import melnenix.Database.room.Converters.QSLocationConverter;
import melnenix.Database.room.Converters.QSMonitoringLogTypeConverter;
import melnenix.Database.room.Converters.QSSwitchableConverter;
import melnenix.Database.room.Converters.QSTestTechnoConverter;
import melnenix.Database.room.Converters.ScenarioTypeConverter;
import melnenix.Database.room.Converters.ServerUrlConverter;
import melnenix.Database.room.Converters.TestStatusConverter;
import melnenix.Database.room.Converters.WifiBandWidthConverter;
import melnenix.Database.room.Dao.QOSbeePlaceDao;
import melnenix.Database.room.Dao.QSActionConfigurationDao;
import melnenix.Database.room.Dao.QSActionFactoryDao;
import melnenix.Database.room.Dao.QSCycleDao;
import melnenix.Database.room.Dao.QSIncidentTicketDao;
import melnenix.Database.room.Dao.QSMonitoringLogDao;
import melnenix.Database.room.Dao.QSMonitoringSessionDao;
import melnenix.Database.room.Dao.QSScenarioConfigurationDao;
import melnenix.Database.room.Dao.QSScenarioDao;
import melnenix.Database.room.Dao.QSScenarioWithActionsDao;
import melnenix.Database.room.Dao.QSServerDao;
import melnenix.Database.room.Dao.QSTestDao;
import melnenix.Database.room.Dao.QSTimeoutGroupDao;
import melnenix.Database.room.Dao.QSTraceDao;
import melnenix.Database.room.Entities.QOSbeePlace;
import melnenix.Database.room.Entities.QSActionConfiguration;
import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSIncidentTicket;
import melnenix.Database.room.Entities.QSMonitoringLog;
import melnenix.Database.room.Entities.QSMonitoringSession;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSScenarioConfiguration;
import melnenix.Database.room.Entities.QSServer;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Database.room.Entities.QSTimeoutGroup;
import melnenix.Database.room.Entities.QSTrace;

/**
 * Room database of the framework (schema version 31). No annotation processor runs: the checked-in
 * QSDatabase_Impl and the *_Impl DAOs are the generated code for these declarations.
 */
@Database(entities = {QSCycle.class, QSTest.class, QSTrace.class, QSMonitoringSession.class, QSMonitoringLog.class,
        QSScenario.class, QSTimeoutGroup.class, QSActionConfiguration.class, QSActionFactory.class,
        QSScenarioConfiguration.class, QSServer.class, QSIncidentTicket.class, QOSbeePlace.class}, version = 31)
@TypeConverters({DateConverter.class, LocationTypeConverter.class, DuplexModeConverter.class, TestStatusConverter.class,
        QSActionTypeConverter.class, ScenarioTypeConverter.class, QSLaunchModeConverter.class, NetworkFamilyConverter.class,
        NetworkTypeConverter.class, NetworkInfoStateConverter.class, NRStateConverter.class, OverrideNetworkTypeConverter.class,
        QSLocationConverter.class, QSMonitoringLogTypeConverter.class, BatteryStatusConverter.class,
        BatteryPluggedSourceConverter.class, WifiBandWidthConverter.class, ActionExtraConfigurationConverter.class,
        ServerUrlConverter.class, ArrayConverter.class, QSSwitchableConverter.class, QSTestTechnoConverter.class})
public abstract class QSDatabase extends RoomDatabase {

    // Room implements each accessor for this database instance; a query made through one on the
    // main thread throws, since QSDatabaseHelper never enables main-thread queries.
    public abstract QSCycleDao qsCycleDao();

    public abstract QSTestDao qsTestDao();

    public abstract QSTraceDao qsTraceDao();

    public abstract QSMonitoringSessionDao qsMonitoringSessionDao();

    public abstract QSMonitoringLogDao qsMonitoringLogDao();

    // Scenario rows are parents of QSTimeoutGroup rows, so deleting a scenario here also deletes
    // its timeout groups through the ON DELETE CASCADE foreign key on id_scenario.
    public abstract QSScenarioDao qsScenarioDao();

    // Groups are found per scenario through the indexed id_scenario column. startDate is not
    // stored, so a group loaded here has no start, and didTimeout() returns false until the runner
    // sets one.
    public abstract QSTimeoutGroupDao qsTimeoutGroupDao();

    public abstract QSActionFactoryDao qsActionFactoryDao();

    public abstract QSActionConfigurationDao qsActionConfigurationDao();

    public abstract QSScenarioConfigurationDao qsScenarioConfigurationDao();

    // Unlike the other accessors, this name has no Dao suffix and its type has no entity in the
    // list above; callers reach it as qsScenarioWithActions().
    public abstract QSScenarioWithActionsDao qsScenarioWithActions();

    public abstract QSServerDao qsServerDao();

    // InsertIncidentTicketCallable uses this DAO and narrows the Long row id returned by insert to
    // an Int.
    public abstract QSIncidentTicketDao qsIncidentTicketDao();

    public abstract QOSbeePlaceDao qosbeePlaceDao();
}
