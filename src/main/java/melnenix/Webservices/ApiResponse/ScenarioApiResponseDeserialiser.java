/*
 * Turns a server JSON scenario object into a QSScenario tree for the test module. deserialize
 * passes the root object to generateQSScenarioFromRawScenario, which reads the scenario's own
 * fields and then calls one helper each for the actions array, the timeout_group array and the
 * configuration object. The actions helper in turn builds each action's configuration set,
 * choosing a typed extra-configuration object from the action type. The helpers build fresh
 * objects from their arguments and write no instance field, so no parsing state carries over
 * between calls. A missing required attribute raises QSApiException, which deserialize prints and
 * turns into a null result; keys read without a presence check must exist, or the call on the
 * absent element fails with a runtime exception that deserialize does not catch.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;

import melnenix.Database.room.Entities.QSActionConfiguration;
import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSScenarioConfiguration;
import melnenix.Database.room.Entities.QSTimeoutGroup;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationAudioLive;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationCall;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationLatency;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationPing;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationPingTCP;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationRequest;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationSms;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationStreaming;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationTvLive;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationTwitterPost;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadEmbedded;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadGenerated;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationWeb;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationYoutube;
import melnenix.TestModule.Model.Exceptions.QSApiException;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSCallTestMode;
import melnenix.TestModule.Model.QSLaunchMode;
import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.TestModule.Model.QSSmsMode;
import melnenix.Webservices.QSApiError;

/**
 * Maps one scenario JSON object to a QSScenario. The static strings below are the JSON key names,
 * grouped by the object they are looked up in; they are static and not final, so code in the
 * package that reassigns one changes what every later parse reads.
 */
public class ScenarioApiResponseDeserialiser extends GenericApiResponseDeserialiser {

    public static final String OBJECT_KEY = "content";

    /**
     * Keys read from the root scenario object by generateQSScenarioFromRawScenario; each of them
     * is read there without a presence check, so all must be present.
     */
    static String SCENARIO_ID_KEY = "id";
    static String SCENARIO_NAME_KEY = "name";
    static String SCENARIO_TYPE_KEY = "type";
    static String SCENARIO_DETAILS_KEY = "description";
    static String SCENARIO_ACTIONS_KEY = "actions";
    static String SCENARIO_TIMEOUT_GROUP_KEY = "timeout_group";
    static String SCENARIO_TAG_KEY = "tag";
    static String SCENARIO_CONFIGURATION_KEY = "configuration";

    /**
     * Keys of each element of the actions array: id_action, type and cfg are required, and
     * resource is copied only when present.
     */
    static String ACTION_ID_KEY = "id_action";
    static String ACTION_TYPE_KEY = "type";
    static String ACTION_RESOURCE_KEY = "resource";
    static String ACTION_CONFIG_KEY = "cfg";

    /**
     * Keys of each element of an action's cfg array. The six shared ones (id_configuration,
     * is_default, endless_mode, wait_duration, techno, timeout) are read for every configuration
     * whatever the action type; the rest are looked up only inside the per-type switch branches.
     */
    static String ACTION_CONFIG_ID_KEY = "id_configuration";
    static String ACTION_CONFIG_IS_DEFAULT_KEY = "is_default";
    static String ACTION_CONFIG_ENDLESS_MODE_KEY = "endless_mode";
    static String ACTION_CONFIG_WAIT_DURATION_KEY = "wait_duration";
    static String ACTION_CONFIG_FB_CREDENTIALS_KEY = "fb_credentials";
    /**
     * Required only for twitterPost actions, where its value must be a JSON object.
     */
    static String ACTION_CONFIG_TWITTER_CREDENTIALS_KEY = "twitter_credentials";
    static String ACTION_CONFIG_IS_HTTPS_KEY = "https";
    static String ACTION_CONFIG_COUNT_KEY = "count";
    static String ACTION_CONFIG_FILESIZE_KEY = "file_size";
    static String ACTION_CONFIG_EXTENSION_KEY = "extension";
    static String ACTION_CONFIG_LANSCAPE_MODE_KEY = "landscape";
    static String ACTION_CONFIG_FULLSCREEN_MODE_KEY = "fullscreen";
    /**
     * The general action timeout; for youtube, stream and streaming it also stands in for
     * launch_timeout when that key is absent, scaled by 1000 the same way.
     */
    static String ACTION_CONFIG_TIMEOUT = "timeout";
    static String ACTION_CONFIG_WEB_SCREENSHOT = "screenshot";
    static String ACTION_CONFIG_FILENAME_KEY = "filename";
    static String ACTION_CONFIG_VIDEO_ID_KEY = "video_id";
    static String ACTION_CONFIG_TECHNO_KEY = "techno";
    static String ACTION_CONFIG_QUALITY_KEY = "quality";
    static String ACTION_CONFIG_FINISH_ON_BUFFERED = "finish_on_buffered";
    /**
     * Optional launch timeout, multiplied by 1000 into a long before being stored: 15 becomes
     * 15000.
     */
    static String ACTION_CONFIG_STREAM_LAUNCH_TIMEOUT = "launch_timeout";
    static String ACTION_CONFIG_SMS_MODE = "sms_mode";
    static String ACTION_CONFIG_CALL_MODE = "call_mode";

    /**
     * Timeout group keys. The value stored with setFrom comes from the key location, not from a
     * key named from.
     */
    static String TIMEOUT_GROUP_FROM_KEY = "location";
    static String TIMEOUT_GROUP_LENGTH_KEY = "length";
    static String TIMEOUT_GROUP_TIMEOUT_KEY = "timeout";

    /**
     * sending_mode is required for both upload types; uploaded_file_url is optional and read only
     * for uploadEmbedded.
     */
    static String ACTION_CONFIG_SENDING_MODE_KEY = "sending_mode";
    static String ACTION_CONFIG_URL_KEY = "uploaded_file_url";

    private static int ACTION_CONFIG_DISPLAY_TIME_DEFAULT_VALUE = 2;
    /**
     * Optional download thread count; when the key is absent the download configuration gets 1.
     */
    static String ACTION_CONFIG_THREAD_NUMBER = "threads";

    /**
     * Keys inside the scenario's configuration object. ask_user_input, clock_mode,
     * send_cycle_on_finish, keep_traces, reverse_geocoding and ip_geocoding are integers turned
     * into booleans by a greater-than-zero test.
     */
    static String SCENARIO_CONFIG_NAME = "name";
    static String SCENARIO_CONFIG_IDENTIFIER = "id";
    static String SCENARIO_CONFIG_ASK_USER_INPUT = "ask_user_input";
    static String SCENARIO_CONFIG_LAUNCH_MODE = "launch_mode";
    /**
     * Looked up inside the launch_mode object, not in the configuration object itself.
     */
    static String SCENARIO_CONFIG_LAUNCH_MODE_TYPE = "type";
    static String SCENARIO_CONFIG_SEND_CYCLE_ON_FINISH = "send_cycle_on_finish";
    static String SCENARIO_CONFIG_MONITORING = "monitoring";
    static String SCENARIO_CONFIG_CLOCK_MODE = "clock_mode";
    static String SCENARIO_CONFIG_KEEP_TRACES = "keep_traces";
    static String SCENARIO_CONFIG_REVERSE_GEOCODING = "reverse_geocoding";
    static String SCENARIO_CONFIG_IP_GEOCODING = "ip_geocoding";

    /**
     * Looked up inside launch_mode and required only when its type resolves to normal.
     */
    static String SCENARIO_CONFIG_LOOP_COUNT = "loop_count";
    static String SCENARIO_CONFIG_LOOP_DELAY = "loop_delay";

    /**
     * Looked up inside launch_mode and required only when its type resolves to auto.
     */
    static String SCENARIO_CONFIG_AUTOLAUNCH_FIRST_DELAY = "autolaunch_first_delay";
    static String SCENARIO_CONFIG_AUTOLAUNCH_NEXT_DELAY = "autolaunch_next_delay";

    /**
     * Keys of the monitoring object nested in launch_mode, read only in auto mode; frequency and
     * batch size are required only when enabled is greater than zero.
     */
    static String SCENARIO_CONFIG_MONITORING_ENABLED = "enabled";
    static String SCENARIO_CONFIG_MONITORING_FREQUENCY = "monitoring_frequency";
    static String SCENARIO_CONFIG_MONITORING_BATCH_SIZE = "monitoring_batch_size";


    QSScenario scenario;

    Object rawObject;

    ArrayList<Object> rawScenarios;
    /**
     * Entry point with Gson's JsonDeserializer signature. A QSApiException raised while building
     * the scenario is printed and swallowed, so the caller receives null; any other exception from
     * the helpers, such as an absent key or a wrong JSON type, passes through. The malformed-body
     * branch returns the exception object as the result instead of throwing it, so a caller
     * inspecting the returned Object has to tell a QSScenario, a QSApiException and null apart.
     */
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Gson's getAsJsonObject throws IllegalStateException when the root is an array or a
        // primitive, and that exception is not caught here.
        JsonObject jsonObject = json.getAsJsonObject();
        if(jsonObject == null){
            return new QSApiException(QSApiError.serverError, "Response from server is not well formed : body is missing");
        }
        else{
            try {
                return generateQSScenarioFromRawScenario(jsonObject);
            } catch (QSApiException e) {
                e.printStackTrace();
            }
            // Reached only after a QSApiException: the missing-attribute error shows up in the
            // stack trace and the caller gets null.
            return null;
        }
    }

    /**
     * Builds one QSTimeoutGroup per element, in array order. A null array gives null rather than
     * an empty list, while an empty array gives an empty list; the first element lacking location,
     * length or timeout aborts the whole list with QSApiException.
     */
    private ArrayList<QSTimeoutGroup> getQSTimeoutGroupsFromRawTimeoutGroups(JsonArray jsonRawTimeoutGroups) throws QSApiException {
        ArrayList<QSTimeoutGroup> timeoutGroups = new ArrayList<>();
        if(jsonRawTimeoutGroups == null){
            return null;
        }
        else{
            for(int i =0 ; i < jsonRawTimeoutGroups.size(); i++){
                QSTimeoutGroup timeoutGroup = new QSTimeoutGroup();
                // Each element must be a JSON object; the cast throws ClassCastException
                // otherwise.
                JsonObject rawTimeoutGroups = (JsonObject) jsonRawTimeoutGroups.get(i);

                // get returns Java null only for an absent key; an explicit JSON null passes this
                // check and then fails inside getAsInt.
                if(rawTimeoutGroups.get(TIMEOUT_GROUP_FROM_KEY) == null ){
                    throw new QSApiException(QSApiError.missingAttribute, "Attribute " +  TIMEOUT_GROUP_FROM_KEY + " is missing");
                }
                else{
                    timeoutGroup.setFrom(rawTimeoutGroups.get(TIMEOUT_GROUP_FROM_KEY).getAsInt());
                }

                if(rawTimeoutGroups.get(TIMEOUT_GROUP_LENGTH_KEY) == null ){
                    throw new QSApiException(QSApiError.missingAttribute, "Attribute " +  TIMEOUT_GROUP_LENGTH_KEY + " is missing");
                }
                else{
                    timeoutGroup.setLength(rawTimeoutGroups.get(TIMEOUT_GROUP_LENGTH_KEY).getAsInt());
                }

                if(rawTimeoutGroups.get(TIMEOUT_GROUP_TIMEOUT_KEY) == null ){
                    throw new QSApiException(QSApiError.missingAttribute, "Attribute " +  TIMEOUT_GROUP_TIMEOUT_KEY + " is missing");
                }
                else{
                    timeoutGroup.setTimeout(rawTimeoutGroups.get(TIMEOUT_GROUP_TIMEOUT_KEY).getAsInt());
                }

                // Added only after all three fields are set, so an exception never leaves a
                // half-filled group in the list.
                timeoutGroups.add(timeoutGroup);
            }
            return timeoutGroups;
        }
    }

    /**
     * Builds one QSActionFactory per element of the actions array, in array order. The type is
     * resolved before the configurations because the configuration parser picks the
     * extra-configuration class from it. id_action, type and cfg are read without presence checks,
     * and cfg must be a non-empty array. Any QSApiException from one element stops the whole list,
     * since the catch rethrows it unchanged.
     */
    private ArrayList<QSActionFactory> getQSActionsFromRawActions( JsonArray jsonRawActions ) throws QSApiException {
        ArrayList<QSActionFactory> actions = new ArrayList<>();
        try {
            for(int j = 0 ;  j < jsonRawActions.size(); j++) {
                QSActionFactory action = new QSActionFactory();
                JsonObject jsonRawAction = (JsonObject) jsonRawActions.get(j);
                action.setObjectId(jsonRawAction.get(ACTION_ID_KEY).getAsInt());
                action.setType(QSActionType.enumFromString(jsonRawAction.get(ACTION_TYPE_KEY).getAsString()));

                // A null from enumFromString is reported as a missing type attribute, even though
                // the key itself was present.
                if(action.getType() == null){
                    throw new QSApiException(QSApiError.missingAttribute, "Attribute " +  ACTION_TYPE_KEY + " is missing");

                }
                // resource is optional; when absent setResource is simply not called.
                if(jsonRawAction.get(ACTION_RESOURCE_KEY)!= null){
                    action.setResource(jsonRawAction.get(ACTION_RESOURCE_KEY).getAsString());
                }

                // Passes the already-resolved type so each configuration gets the matching extra;
                // getAsJsonArray throws if cfg is not an array.
                action.setConfigurations(getQSActionsConfigurationsFromRawActionConfigurations(jsonRawAction.get(ACTION_CONFIG_KEY).getAsJsonArray(), action.getType()));

                actions.add(action);
            }
        } catch (QSApiException e) {
            throw e;
        }

        return actions;
    }
    /**
     * Builds the configuration set for one action. A null or empty array is an error naming the
     * action type. Each element first gets the six shared fields, then a switch on actionType
     * attaches the type-specific extra object and reads its fields. The result is a HashSet, so
     * iteration order need not follow the JSON array, and whether two elements collapse into one
     * depends on QSActionConfiguration's equals and hashCode.
     */
    private HashSet<QSActionConfiguration> getQSActionsConfigurationsFromRawActionConfigurations( JsonArray jsonRawConfigurations, QSActionType actionType ) throws QSApiException {
        if(jsonRawConfigurations == null || jsonRawConfigurations.size() == 0){
            // actionType is non-null here because the caller throws on a null type before calling
            // this method.
            throw new  QSApiException(QSApiError.missingAttribute, "no configuration was found for Action : " + actionType.name());

        }
        HashSet<QSActionConfiguration> actionConfigurations = new HashSet<>();

        for(int j = 0; j < jsonRawConfigurations.size() ; j++) {
            QSActionConfiguration configuration = new QSActionConfiguration();
            JsonObject jsonRawConfiguration = (JsonObject) jsonRawConfigurations.get(j);
            // The six shared fields are read without presence checks, so each must exist on every
            // configuration element whatever the action type; techno is a string mapped through
            // QSNetworkFamily.getFamilyFromString.
            configuration.setObjectId(jsonRawConfiguration.get(ACTION_CONFIG_ID_KEY).getAsInt());
            configuration.setEndlessMode(jsonRawConfiguration.get(ACTION_CONFIG_ENDLESS_MODE_KEY).getAsBoolean());
            configuration.setWaitDuration(jsonRawConfiguration.get(ACTION_CONFIG_WAIT_DURATION_KEY).getAsInt());
            configuration.setTechno(QSNetworkFamily.getFamilyFromString(jsonRawConfiguration.get(ACTION_CONFIG_TECHNO_KEY).getAsString()));
            configuration.setTimeout(jsonRawConfiguration.get(ACTION_CONFIG_TIMEOUT).getAsInt());
            configuration.setDefault(jsonRawConfiguration.get(ACTION_CONFIG_IS_DEFAULT_KEY).getAsBoolean());

            // Each branch sets the extra first and then fills it through a cast of getExtra(), so
            // the cast class must match the class just set. Two presence tests appear:
            // isJsonNull() rejects an explicit JSON null but needs the key to exist, because get
            // returns Java null for an absent key; == null rejects only an absent key.
            switch (actionType) {
                case download:
                    configuration.setExtra(new QSExtraConfigurationDownload());
                    // filename and extension must both exist and be non-null for a download.
                    if(jsonRawConfiguration.get(ACTION_CONFIG_FILENAME_KEY).isJsonNull()){
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + ACTION_CONFIG_FILENAME_KEY + "' is missing");
                    }
                    else{
                        ((QSExtraConfigurationDownload) configuration.getExtra()).setFilename(jsonRawConfiguration.get(ACTION_CONFIG_FILENAME_KEY).getAsString());
                    }
                    if(jsonRawConfiguration.get(ACTION_CONFIG_EXTENSION_KEY).isJsonNull()){
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + ACTION_CONFIG_EXTENSION_KEY + "' is missing");
                    }
                    else{
                        ((QSExtraConfigurationDownload) configuration.getExtra()).setFileExtension(jsonRawConfiguration.get(ACTION_CONFIG_EXTENSION_KEY).getAsString());
                    }

                    // Absent threads means a single thread; a present value is stored as read,
                    // with no range check, so 0 or a negative number goes through.
                    if(jsonRawConfiguration.get(ACTION_CONFIG_THREAD_NUMBER) == null){
                        ((QSExtraConfigurationDownload) configuration.getExtra()).setThreadNumber(1);
                    }
                    else{
                        ((QSExtraConfigurationDownload) configuration.getExtra()).setThreadNumber(jsonRawConfiguration.get(ACTION_CONFIG_THREAD_NUMBER).getAsInt());
                    }
                    break;
                // request reads only extension, which must exist and be non-null.
                case request:
                    configuration.setExtra(new QSExtraConfigurationRequest());
                    if(jsonRawConfiguration.get(ACTION_CONFIG_EXTENSION_KEY).isJsonNull()){
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + ACTION_CONFIG_EXTENSION_KEY + "' is missing");
                    }
                    else{
                        ((QSExtraConfigurationRequest) configuration.getExtra()).setFileExtension(jsonRawConfiguration.get(ACTION_CONFIG_EXTENSION_KEY).getAsString());
                    }
                    break;
                // youtube and stream share the QSExtraConfigurationYoutube class; only stream also
                // reads quality.
                case youtube:
                case stream:
                    configuration.setExtra(new QSExtraConfigurationYoutube());

                    // https must be present and non-null for both types.
                    if(jsonRawConfiguration.get(ACTION_CONFIG_IS_HTTPS_KEY).isJsonNull()){
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + ACTION_CONFIG_IS_HTTPS_KEY + "' is missing");
                    }
                    else{
                        ((QSExtraConfigurationYoutube) configuration.getExtra()).setHttps(jsonRawConfiguration.get(ACTION_CONFIG_IS_HTTPS_KEY).getAsBoolean());
                    }
                    // quality is required only for stream and is stored as a short.
                    if(actionType == QSActionType.stream){
                        if(jsonRawConfiguration.get(ACTION_CONFIG_QUALITY_KEY).isJsonNull()){
                            throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + ACTION_CONFIG_QUALITY_KEY + "' is missing");
                        }
                        else{
                            ((QSExtraConfigurationYoutube) configuration.getExtra()).setQuality( jsonRawConfiguration.get(ACTION_CONFIG_QUALITY_KEY).getAsShort());
                        }
                    }
                    // landscape is optional and defaults to false.
                    if(jsonRawConfiguration.get(ACTION_CONFIG_LANSCAPE_MODE_KEY) == null){
                        ((QSExtraConfigurationYoutube) configuration.getExtra()).setLandscape(false);

                    }
                    else{
                        ((QSExtraConfigurationYoutube) configuration.getExtra()).setLandscape(jsonRawConfiguration.get(ACTION_CONFIG_LANSCAPE_MODE_KEY).getAsBoolean());
                    }
                    // fullscreen must be present: an explicit null maps to false, while an absent
                    // key makes the isJsonNull call throw NullPointerException.
                    if(jsonRawConfiguration.get(ACTION_CONFIG_FULLSCREEN_MODE_KEY).isJsonNull()){
                        ((QSExtraConfigurationYoutube) configuration.getExtra()).setFullscreen(false);
                    }
                    else{
                        ((QSExtraConfigurationYoutube) configuration.getExtra()).setFullscreen(jsonRawConfiguration.get(ACTION_CONFIG_FULLSCREEN_MODE_KEY).getAsBoolean());
                    }
                    // video_id is required for both youtube and stream.
                    if(jsonRawConfiguration.get(ACTION_CONFIG_VIDEO_ID_KEY) == null){
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + ACTION_CONFIG_VIDEO_ID_KEY + "' is missing");
                    }
                    else{
                        ((QSExtraConfigurationYoutube) configuration.getExtra()).setVideoId( jsonRawConfiguration.get(ACTION_CONFIG_VIDEO_ID_KEY).getAsString());
                    }
                    // finish_on_buffered is optional and defaults to false.
                    if(jsonRawConfiguration.get(ACTION_CONFIG_FINISH_ON_BUFFERED) == null){
                        ((QSExtraConfigurationYoutube) configuration.getExtra()).setFinishOnBuffered(false);
                    }
                    else{
                        ((QSExtraConfigurationYoutube) configuration.getExtra()).setFinishOnBuffered( jsonRawConfiguration.get(ACTION_CONFIG_FINISH_ON_BUFFERED).getAsBoolean());
                    }
                    // Without launch_timeout the general timeout is reused. Both are multiplied by
                    // 1000L so the product is computed as a long: timeout 45 gives 45000, and
                    // 3000000 gives 3000000000 instead of overflowing int, whose limit is reached
                    // just above 2147483.
                    if(jsonRawConfiguration.get(ACTION_CONFIG_STREAM_LAUNCH_TIMEOUT) == null){
                        ((QSExtraConfigurationYoutube) configuration.getExtra()).setLaunchTimeout( configuration.getTimeout() * 1000L);
                    }
                    else{
                        ((QSExtraConfigurationYoutube) configuration.getExtra()).setLaunchTimeout( jsonRawConfiguration.get(ACTION_CONFIG_STREAM_LAUNCH_TIMEOUT).getAsInt() * 1000L);
                    }
                    break;
                // streaming follows the youtube reading rules minus quality and video_id, but
                // stores them in QSExtraConfigurationStreaming.
                case streaming:
                    configuration.setExtra(new QSExtraConfigurationStreaming());

                    if(jsonRawConfiguration.get(ACTION_CONFIG_IS_HTTPS_KEY).isJsonNull()){
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + ACTION_CONFIG_IS_HTTPS_KEY + "' is missing");
                    }
                    else{
                        ((QSExtraConfigurationStreaming) configuration.getExtra()).setHttps(jsonRawConfiguration.get(ACTION_CONFIG_IS_HTTPS_KEY).getAsBoolean());
                    }

                    if(jsonRawConfiguration.get(ACTION_CONFIG_LANSCAPE_MODE_KEY) == null){
                        ((QSExtraConfigurationStreaming) configuration.getExtra()).setLandscape(false);

                    }
                    else{
                        ((QSExtraConfigurationStreaming) configuration.getExtra()).setLandscape(jsonRawConfiguration.get(ACTION_CONFIG_LANSCAPE_MODE_KEY).getAsBoolean());
                    }
                    if(jsonRawConfiguration.get(ACTION_CONFIG_FULLSCREEN_MODE_KEY).isJsonNull()){
                        ((QSExtraConfigurationStreaming) configuration.getExtra()).setFullscreen(false);
                    }
                    else{
                        ((QSExtraConfigurationStreaming) configuration.getExtra()).setFullscreen(jsonRawConfiguration.get(ACTION_CONFIG_FULLSCREEN_MODE_KEY).getAsBoolean());
                    }
                    if(jsonRawConfiguration.get(ACTION_CONFIG_FINISH_ON_BUFFERED) == null){
                        ((QSExtraConfigurationStreaming) configuration.getExtra()).setFinishOnBuffered(false);
                    }
                    else{
                        ((QSExtraConfigurationStreaming) configuration.getExtra()).setFinishOnBuffered( jsonRawConfiguration.get(ACTION_CONFIG_FINISH_ON_BUFFERED).getAsBoolean());
                    }
                    if(jsonRawConfiguration.get(ACTION_CONFIG_STREAM_LAUNCH_TIMEOUT) == null){
                        ((QSExtraConfigurationStreaming) configuration.getExtra()).setLaunchTimeout( configuration.getTimeout() * 1000L);
                    }
                    else{
                        ((QSExtraConfigurationStreaming) configuration.getExtra()).setLaunchTimeout( jsonRawConfiguration.get(ACTION_CONFIG_STREAM_LAUNCH_TIMEOUT).getAsInt() * 1000L);
                    }
                    break;
                // uploadEmbedded requires filename, extension and sending_mode, and takes
                // uploaded_file_url only when present.
                case uploadEmbedded:
                    configuration.setExtra(new QSExtraConfigurationUploadEmbedded());
                    // These branches test with == null, so an explicit JSON null passes the check
                    // and then fails inside getAsString.
                    if(jsonRawConfiguration.get(ACTION_CONFIG_FILENAME_KEY) == null){
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + ACTION_CONFIG_FILENAME_KEY + "' is missing");
                    }
                    else{
                        ((QSExtraConfigurationUploadEmbedded) configuration.getExtra()).setFilename(jsonRawConfiguration.get(ACTION_CONFIG_FILENAME_KEY).getAsString());
                    }

                    if(jsonRawConfiguration.get(ACTION_CONFIG_EXTENSION_KEY) == null){
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + ACTION_CONFIG_EXTENSION_KEY + "' is missing");
                    }
                    else{
                        ((QSExtraConfigurationUploadEmbedded) configuration.getExtra()).setFileExtension(jsonRawConfiguration.get(ACTION_CONFIG_EXTENSION_KEY).getAsString());
                    }
                    if(jsonRawConfiguration.get(ACTION_CONFIG_SENDING_MODE_KEY) == null){
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + ACTION_CONFIG_SENDING_MODE_KEY + "' is missing");
                    }
                    else{
                        ((QSExtraConfigurationUploadEmbedded) configuration.getExtra()).setSendingMode(jsonRawConfiguration.get(ACTION_CONFIG_SENDING_MODE_KEY).getAsString());
                    }
                    if(jsonRawConfiguration.get(ACTION_CONFIG_URL_KEY) != null){
                        ((QSExtraConfigurationUploadEmbedded) configuration.getExtra()).setUrl(jsonRawConfiguration.get(ACTION_CONFIG_URL_KEY).getAsString());
                    }
                    break;
                // uploadGenerated requires file_size as an int plus extension and sending_mode.
                case uploadGenerated:
                    configuration.setExtra(new QSExtraConfigurationUploadGenerated());
                    if(jsonRawConfiguration.get(ACTION_CONFIG_FILESIZE_KEY) == null){
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + ACTION_CONFIG_FILESIZE_KEY + "' is missing");
                    }
                    else{
                        ((QSExtraConfigurationUploadGenerated) configuration.getExtra()).setFileSize(jsonRawConfiguration.get(ACTION_CONFIG_FILESIZE_KEY).getAsInt());
                    }
                    if(jsonRawConfiguration.get(ACTION_CONFIG_EXTENSION_KEY) == null){
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + ACTION_CONFIG_EXTENSION_KEY + "' is missing");
                    }
                    else{
                        ((QSExtraConfigurationUploadGenerated) configuration.getExtra()).setFileExtension(jsonRawConfiguration.get(ACTION_CONFIG_EXTENSION_KEY).getAsString());
                    }
                    if(jsonRawConfiguration.get(ACTION_CONFIG_SENDING_MODE_KEY) == null){
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + ACTION_CONFIG_SENDING_MODE_KEY + "' is missing");
                    }
                    else{
                        ((QSExtraConfigurationUploadGenerated) configuration.getExtra()).setSendingMode(jsonRawConfiguration.get(ACTION_CONFIG_SENDING_MODE_KEY).getAsString());
                    }
                    break;
                // latency, ping and pingTCP each require count and store it in their own extra
                // class.
                case latency:
                    configuration.setExtra(new QSExtraConfigurationLatency());
                    if(jsonRawConfiguration.get(ACTION_CONFIG_COUNT_KEY) == null){
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + ACTION_CONFIG_COUNT_KEY + "' is missing");
                    }
                    else{
                        ((QSExtraConfigurationLatency) configuration.getExtra()).setCount(jsonRawConfiguration.get(ACTION_CONFIG_COUNT_KEY).getAsInt());
                    }
                    break;
                case ping:
                    configuration.setExtra(new QSExtraConfigurationPing());
                    if(jsonRawConfiguration.get(ACTION_CONFIG_COUNT_KEY) == null){
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + ACTION_CONFIG_COUNT_KEY + "' is missing");
                    }
                    else{
                        ((QSExtraConfigurationPing) configuration.getExtra()).setCount(jsonRawConfiguration.get(ACTION_CONFIG_COUNT_KEY).getAsInt());
                    }
                    break;
                case pingTCP:
                    configuration.setExtra(new QSExtraConfigurationPingTCP());
                    if(jsonRawConfiguration.get(ACTION_CONFIG_COUNT_KEY) == null){
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + ACTION_CONFIG_COUNT_KEY + "' is missing");
                    }
                    else{
                        ((QSExtraConfigurationPingTCP) configuration.getExtra()).setCount(jsonRawConfiguration.get(ACTION_CONFIG_COUNT_KEY).getAsInt());
                    }
                    break;
                // web has only optional fields: screenshot is read as a float and defaults to
                // 0.0F, fullscreen defaults to false.
                case web:
                    configuration.setExtra(new QSExtraConfigurationWeb());
                    if(jsonRawConfiguration.get(ACTION_CONFIG_WEB_SCREENSHOT) == null){
                        ((QSExtraConfigurationWeb) configuration.getExtra()).setScreenshot(0.0F);
                    }
                    else{
                        ((QSExtraConfigurationWeb) configuration.getExtra()).setScreenshot(jsonRawConfiguration.get(ACTION_CONFIG_WEB_SCREENSHOT).getAsFloat());
                    }
                    if(jsonRawConfiguration.get(ACTION_CONFIG_FULLSCREEN_MODE_KEY) == null){
                        ((QSExtraConfigurationWeb) configuration.getExtra()).setFullscreen(false );
                    }
                    else{
                        ((QSExtraConfigurationWeb) configuration.getExtra()).setFullscreen(jsonRawConfiguration.get(ACTION_CONFIG_FULLSCREEN_MODE_KEY).getAsBoolean());
                    }
                    break;
                // An absent sms_mode falls back to QSSmsMode.sent; a present one goes through
                // enumFromString, and its result is stored without a null check.
                case sms:
                    configuration.setExtra(new QSExtraConfigurationSms());
                    if(jsonRawConfiguration.get(ACTION_CONFIG_SMS_MODE) == null){
                        ((QSExtraConfigurationSms) configuration.getExtra()).setMode(QSSmsMode.sent);
                    }
                    else{
                        ((QSExtraConfigurationSms) configuration.getExtra()).setMode(QSSmsMode.enumFromString(jsonRawConfiguration.get(ACTION_CONFIG_SMS_MODE).getAsString()));
                    }
                    break;
                // An absent call_mode falls back to QSCallTestMode.standard; a present one is
                // stored from enumFromString without a null check.
                case call:
                    configuration.setExtra(new QSExtraConfigurationCall());
                    if(jsonRawConfiguration.get(ACTION_CONFIG_CALL_MODE) == null){
                        ((QSExtraConfigurationCall) configuration.getExtra()).setMode(QSCallTestMode.standard);
                    }
                    else{
                        ((QSExtraConfigurationCall) configuration.getExtra()).setMode(QSCallTestMode.enumFromString(jsonRawConfiguration.get(ACTION_CONFIG_CALL_MODE).getAsString()));
                    }
                    break;
                // audioLive reads only an optional fullscreen flag, defaulting to false.
                case audioLive:
                    configuration.setExtra(new QSExtraConfigurationAudioLive());
                    if(jsonRawConfiguration.get(ACTION_CONFIG_FULLSCREEN_MODE_KEY) == null){
                        ((QSExtraConfigurationAudioLive) configuration.getExtra()).setFullscreen(false);
                    }
                    else{
                        ((QSExtraConfigurationAudioLive) configuration.getExtra()).setFullscreen(jsonRawConfiguration.get(ACTION_CONFIG_FULLSCREEN_MODE_KEY).getAsBoolean());
                    }
                    break;
                // tvLive reads optional fullscreen and landscape flags, both defaulting to false.
                case tvLive:
                    configuration.setExtra(new QSExtraConfigurationTvLive());
                    if(jsonRawConfiguration.get(ACTION_CONFIG_FULLSCREEN_MODE_KEY) == null){
                        ((QSExtraConfigurationTvLive) configuration.getExtra()).setFullscreen(false);
                    }
                    else{
                        ((QSExtraConfigurationTvLive) configuration.getExtra()).setFullscreen(jsonRawConfiguration.get(ACTION_CONFIG_FULLSCREEN_MODE_KEY).getAsBoolean());
                    }
                    if(jsonRawConfiguration.get(ACTION_CONFIG_LANSCAPE_MODE_KEY) == null){
                        ((QSExtraConfigurationTvLive) configuration.getExtra()).setLandscape(false);
                    }
                    else{
                        ((QSExtraConfigurationTvLive) configuration.getExtra()).setLandscape(jsonRawConfiguration.get(ACTION_CONFIG_LANSCAPE_MODE_KEY).getAsBoolean());
                    }
                    break;

                // The whole twitter_credentials object is handed to setProperties; no single
                // credential field is read here, and the cast requires the value to be a JSON
                // object.
                case twitterPost:
                    configuration.setExtra(new QSExtraConfigurationTwitterPost());

                    if(jsonRawConfiguration.get(ACTION_CONFIG_TWITTER_CREDENTIALS_KEY) == null){
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + ACTION_CONFIG_TWITTER_CREDENTIALS_KEY + "' is missing");

                    }else{
                        JsonObject credentials = (JsonObject)jsonRawConfiguration.get(ACTION_CONFIG_TWITTER_CREDENTIALS_KEY);
                        ((QSExtraConfigurationTwitterPost) configuration.getExtra()).setProperties(credentials);

                    }

                    break;
                // Action types without a case above get a null extra, so code that reads
                // getExtra() for them has to handle null.
                default:
                    configuration.setExtra(null);
                    break;
            }

            // Added only after its extra is filled, so a throw in the middle of an element leaves
            // no half-built entry; the set itself is dropped as the exception propagates.
            actionConfigurations.add(configuration);
        }
        return actionConfigurations;
    }

    /**
     * Reads the root scenario fields, then the actions, timeout groups and configuration, then
     * tag; the first failure stops parsing and no partial scenario is returned. Every key here is
     * read without a presence check, so an absent one throws NullPointerException rather than
     * QSApiException. The catch only rethrows, leaving the exception unchanged.
     */
    private QSScenario generateQSScenarioFromRawScenario(JsonObject rawScenario) throws QSApiException {
        try {

            QSScenario scenario = new QSScenario();
            // The scenario id is read as a long, while action, action configuration and scenario
            // configuration ids are read as int.
            scenario.setObjectId(rawScenario.get(SCENARIO_ID_KEY).getAsLong());
            scenario.setName(rawScenario.get(SCENARIO_NAME_KEY).getAsString());
            // Enum valueOf needs the exact constant name and throws IllegalArgumentException for
            // any other string, which deserialize does not catch.
            scenario.setType(QSScenarioType.valueOf( rawScenario.get(SCENARIO_TYPE_KEY).getAsString()));
            scenario.setDetails(rawScenario.get(SCENARIO_DETAILS_KEY).getAsString());

            scenario.setActions(getQSActionsFromRawActions( rawScenario.get(SCENARIO_ACTIONS_KEY).getAsJsonArray()));
            // timeout_group must be present and an array; an empty array yields an empty list of
            // groups.
            scenario.setTimeoutGroups(getQSTimeoutGroupsFromRawTimeoutGroups(rawScenario.get(SCENARIO_TIMEOUT_GROUP_KEY).getAsJsonArray()));
            scenario.setConfiguration(getQSScenarioConfigurationFromRawConfiguration(rawScenario.get(SCENARIO_CONFIGURATION_KEY).getAsJsonObject()));
            scenario.setTag(rawScenario.get(SCENARIO_TAG_KEY).getAsString());

            return scenario;
        } catch (QSApiException e) {
            throw e;
        }
    }

    /**
     * Reads the scenario configuration: identity and global flags first, then the launch_mode
     * object, then the fields that depend on the launch mode. Every required key is checked for
     * absence and reported as missingAttribute, and integer flags become true only when greater
     * than zero. Launch modes other than normal and auto read nothing beyond the shared fields.
     */
    private QSScenarioConfiguration getQSScenarioConfigurationFromRawConfiguration(JsonObject jsonRawConfiguration) throws QSApiException {
        QSScenarioConfiguration configuration = new QSScenarioConfiguration();
        if (jsonRawConfiguration.get(SCENARIO_CONFIG_IDENTIFIER) == null) {
            throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + SCENARIO_CONFIG_IDENTIFIER + "' is missing");
        } else {
            configuration.setObjectId(jsonRawConfiguration.get(SCENARIO_CONFIG_IDENTIFIER).getAsInt() );
        }
        if (jsonRawConfiguration.get(SCENARIO_CONFIG_NAME) == null) {
            throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + SCENARIO_CONFIG_NAME + "' is missing");
        } else {
            configuration.setName(jsonRawConfiguration.get(SCENARIO_CONFIG_NAME).getAsString());
        }
        if (jsonRawConfiguration.get(SCENARIO_CONFIG_ASK_USER_INPUT) == null) {
            throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + SCENARIO_CONFIG_ASK_USER_INPUT + "' is missing");
        } else {
            // Integer flag: 1 or any positive value means true, 0 or a negative value means false;
            // the same rule holds for the other flags below.
            configuration.setAskUserInput(jsonRawConfiguration.get(SCENARIO_CONFIG_ASK_USER_INPUT).getAsInt() > 0 ? true : false);
        }
        // Declared before the branch so the launch-mode switch below can reuse both; the
        // absent-key branch throws, so both are assigned whenever the switch runs.
        JsonObject jsonRawLaunchMode;
        QSLaunchMode launchMode;
        if (jsonRawConfiguration.get(SCENARIO_CONFIG_LAUNCH_MODE) == null) {
            throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + SCENARIO_CONFIG_LAUNCH_MODE + "' is missing");
        } else {
            jsonRawLaunchMode = jsonRawConfiguration.get(SCENARIO_CONFIG_LAUNCH_MODE).getAsJsonObject();
            // type must be present in launch_mode; a null from enumFromString is reported as a
            // missing type, which also keeps the switch below from running on null.
            launchMode = QSLaunchMode.enumFromString(jsonRawLaunchMode.get(SCENARIO_CONFIG_LAUNCH_MODE_TYPE).getAsString());

            if (launchMode == null) {
                throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + SCENARIO_CONFIG_LAUNCH_MODE_TYPE + "' is missing");
            } else {
                configuration.setLaunchMode(launchMode);
            }
        }
        if (jsonRawConfiguration.get(SCENARIO_CONFIG_CLOCK_MODE) == null) {
            throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + SCENARIO_CONFIG_CLOCK_MODE + "' is missing");
        } else {
            configuration.setClockMode(jsonRawConfiguration.get(SCENARIO_CONFIG_CLOCK_MODE).getAsInt() > 0 ? true : false);
        }
        if (jsonRawConfiguration.get(SCENARIO_CONFIG_SEND_CYCLE_ON_FINISH) == null) {
            throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + SCENARIO_CONFIG_SEND_CYCLE_ON_FINISH + "' is missing");
        } else {
            configuration.setSendCycleOnFinish(jsonRawConfiguration.get(SCENARIO_CONFIG_SEND_CYCLE_ON_FINISH).getAsInt() > 0);
        }
        if (jsonRawConfiguration.get(SCENARIO_CONFIG_KEEP_TRACES) == null) {
            throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + SCENARIO_CONFIG_KEEP_TRACES + "' is missing");
        } else {
            configuration.setKeepTraces(jsonRawConfiguration.get(SCENARIO_CONFIG_KEEP_TRACES).getAsInt() > 0);
        }
        if (jsonRawConfiguration.get(SCENARIO_CONFIG_REVERSE_GEOCODING) == null) {
            throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + SCENARIO_CONFIG_REVERSE_GEOCODING + "' is missing");
        } else {
            configuration.setReverseGeocoding(jsonRawConfiguration.get(SCENARIO_CONFIG_REVERSE_GEOCODING).getAsInt() > 0);
        }
        if (jsonRawConfiguration.get(SCENARIO_CONFIG_IP_GEOCODING) == null) {
            throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + SCENARIO_CONFIG_IP_GEOCODING + "' is missing");
        } else {
            configuration.setIpGeocoding(jsonRawConfiguration.get(SCENARIO_CONFIG_IP_GEOCODING).getAsInt() > 0 ? true : false);
        }

        // Mode-specific fields are checked only after every shared flag, so a configuration
        // missing a shared flag reports that one first.
        switch (launchMode) {
            case normal:
                // In normal mode loop_count and loop_delay come from the launch_mode object and
                // are both required; their values are stored as read, without range checks.
                if (jsonRawLaunchMode.get(SCENARIO_CONFIG_LOOP_COUNT) == null) {
                    throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + SCENARIO_CONFIG_LOOP_COUNT + "' is missing");
                } else {
                    configuration.setLoopCount(jsonRawLaunchMode.get(SCENARIO_CONFIG_LOOP_COUNT).getAsInt());
                }
                if (jsonRawLaunchMode.get(SCENARIO_CONFIG_LOOP_DELAY) == null) {
                    throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + SCENARIO_CONFIG_LOOP_DELAY + "' is missing");
                } else {
                    configuration.setLoopDelay(jsonRawLaunchMode.get(SCENARIO_CONFIG_LOOP_DELAY).getAsInt());
                }
                break;

            // In auto mode both autolaunch delays and the monitoring object are required.
            case auto:
                if (jsonRawLaunchMode.get(SCENARIO_CONFIG_AUTOLAUNCH_FIRST_DELAY) == null) {
                    throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + SCENARIO_CONFIG_AUTOLAUNCH_FIRST_DELAY + "' is missing");
                } else {
                    configuration.setAutoLaunchFirstDelay(jsonRawLaunchMode.get(SCENARIO_CONFIG_AUTOLAUNCH_FIRST_DELAY).getAsInt());
                }

                if (jsonRawLaunchMode.get(SCENARIO_CONFIG_AUTOLAUNCH_NEXT_DELAY) == null) {
                    throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + SCENARIO_CONFIG_AUTOLAUNCH_NEXT_DELAY + "' is missing");
                } else {
                    configuration.setAutoLaunchNextDelay(jsonRawLaunchMode.get(SCENARIO_CONFIG_AUTOLAUNCH_NEXT_DELAY).getAsInt());
                }

                // monitoring must be present as a JSON object; an absent key or a non-object value
                // fails with a runtime exception rather than a QSApiException.
                JsonObject jsonRawMonitoring = jsonRawLaunchMode.get(SCENARIO_CONFIG_MONITORING).getAsJsonObject();

                if (jsonRawMonitoring == null) {
                    throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + SCENARIO_CONFIG_MONITORING + "' is missing");
                } else {
                    if (jsonRawMonitoring.get(SCENARIO_CONFIG_MONITORING_ENABLED) == null) {
                        throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + SCENARIO_CONFIG_MONITORING_ENABLED + "' is missing");
                    } else {
                        // Only a positive enabled value turns monitoring on and makes frequency
                        // and batch size required; with 0 or less none of the three monitoring
                        // setters is called.
                        if(jsonRawMonitoring.get(SCENARIO_CONFIG_MONITORING_ENABLED).getAsInt() > 0){
                            configuration.setMonitoringEnabled(true);
                            if (jsonRawMonitoring.get(SCENARIO_CONFIG_MONITORING_FREQUENCY) == null) {
                                throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + SCENARIO_CONFIG_MONITORING_FREQUENCY + "' is missing");

                            } else {
                                int value = jsonRawMonitoring.get(SCENARIO_CONFIG_MONITORING_FREQUENCY).getAsInt();
                                configuration.setMonitoringFrequency(value);
                            }
                            if (jsonRawMonitoring.get(SCENARIO_CONFIG_MONITORING_BATCH_SIZE) == null) {
                                throw new QSApiException(QSApiError.missingAttribute, "configuration error : attribute '" + SCENARIO_CONFIG_MONITORING_BATCH_SIZE + "' is missing");

                            } else {
                                int value = jsonRawMonitoring.get(SCENARIO_CONFIG_MONITORING_BATCH_SIZE).getAsInt();
                                configuration.setMonitoringBatchSize(value);

                            }
                        }
                    }
                }

                break;
            // Other launch modes need no fields beyond the shared ones.
            default:
                break;
        }
        return configuration;

    }

}
