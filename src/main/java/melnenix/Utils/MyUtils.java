/*
 * Holds shared constants (preference keys, intent actions, request and event codes, timeouts,
 * recorder option tables) and static helpers for preferences, URL hosts, screenshots, device
 * identity, IP formatting, random sampling and logcat capture. savePreference, removePreference,
 * getPreference and cleanPreferences all act on the one SharedPreferences file named by
 * QOSI.getQosiPreferenceName(). The stored type is picked from the runtime class of the value or
 * default, so a key must be read back with the same type it was written with.
 * getHostWithoutExtension builds on getHostFromUrl and SECONDLEVELDOMAINS, and deviceIdentifier
 * keeps its generated ID both in a static field and in a separate preferences file.
 */
package melnenix.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

import melnenix.QOSI;
import melnenix.TestModule.Model.Exceptions.QSGenericError;

public class MyUtils {

    public static final String MMS_FILE_NAME="mms.jpg";
    public static final String MMS_CONTENT_OBSERVER="content://mms-sms/part";
    public static final String MMS_DATA_TYPE="application/vnd.wap.mms-message";
    public static final int SIGNAL_STRENGTH_CHANGED=114;
    public static final int IS_CA_CHANGED=115;
    public static final int CELL_INFO_CHANGED=118;
    public static final int AUTOLAUNCH_DELTA_FOR_PRECISION=5000;
    public static final int pingPacketSizeDefault=64;
    public static final int pingMinimumPacketSize=16;

    public static final int RESULT_HTTP_PARAMS_TIMEOUT_MS=45000;
    public static final int RESULT_HTTP_TIMEOUT_MS=60000;
    public static final int UPLOAD_BYTE_BUFFER=1024;
    public static final int DOWNLOAD_BYTE_BUFFER=2048;
    public static final int ID_MEMBER=1;

    public static final int BACKGROUNDTEST_DELTA_FOR_PRECISION=2000;
    public static final String youtube_query_error_key= "YOUTUBE_QUERY_ERROR=";
    public static final String youtube_query_no_response= "youtube_query_no_response";
    public static final String youtube_query_exception= "youtube_query_exception";
    public static final String youtube_query_status_not_200= "youtube_query_status_not_200";
    public static final String youtube_query_fmt_list_key_empty= "youtube_query_fmt_list_key_empty";
    public static final String LOCATION_TYPE = "location_type";
    public static final  String TEAM_NAME = "fr.qosi.team_name";
    public static final  String TEAM_SECRET = "fr.qosi.team_secret";
    public static final int NR_NSA = 125;
    public static final int LTE_A_NETWORK_TYPE = 126;

    //youtube
    public static final String YOUTUBE_VIDEO_INFORMATION_URL="http://www.youtube.com/get_video_info?&video_id=";
    public static final String YOUTUBE_VIDEO_INFORMATION_URL_HTTPS="https://www.youtube.com/get_video_info?html5=1&video_id=";
    public static final String YOUTUBE_VIDEO_EURL="&eurl=https://youtube.googleapis.com/v/";

    public static final String YOUTUBE_PLAYLIST_ATOM_FEED_URL="http://gdata.youtube.com/feeds/api/playlists/";
    public static final String PIPE_SEPARATOR="|";
    public static final String OPENING_BRACKET_SEPARATOR="[[";
    public static final String CLOSING_BRACKET_SEPARATOR="]]";
    public static final String SMS_MMS_SEPARATOR=";";
    public static final String SMS_MMS_TEXT="abcdefghijklmnopqrstuvwxyz";

    public static final String USER_REFERENCE = "user_reference";
    public static final String USER_COMMENT = "user_comment";
    public static final String USER_OBSERVATIONS_KEY="user_observations";
    public static final String LOG_MODE="log_mode";
    public static final String AUTOKILL="autokill";
    public static final String KILL_DELAY="kill_delay";
    public static final String SMS_RECEIVED="android.provider.Telephony.SMS_RECEIVED";
    public static final String SMS_SENT ="SMS_SENT";
    public static final String SMS_DELIVERED="SMS_DELIVERED";
    public static final String ACTION_MMS_SENT="android.intent.action.TRANSACTION_COMPLETED_ACTION";
    public static final String ACTION_MMS_RECEIVED="android.provider.Telephony.WAP_PUSH_RECEIVED";
    public static final boolean SMS_MMS_AUTO=false;
    public static final boolean SMS_MMS_INCLUDE_TEL_NUMBER=true;
    public static final boolean SMS_MMS_INCLUDE_IMEI=true;
    public static final boolean SMS_MMS_INCLUDE_IMSI=true;
    public static final boolean SMS_MMS_INCLUDE_IDACTION=true;
    public static final boolean SMS_MUST_WAIT_FOR_DELIVERY=false;


    //--AutoLaunch--
    public static final String SCENARIO_ID_KEY = "scenario_id";
    public static final String SCENARIO_TAG_KEY = "scenario_tag";
    public static final String LAUNCHED_FROM_SONDE_KEY = "fr.qosi.launch_from_sonde";
    public static final String LAUNCH_FROM_SONDE_VERIF_KEY = "launch_from_sonde_verif_key";

    /**
     * Default interval for the Autolaunch service, when launched by a user.
     * Value is in milliseconds
     */
    public static final int DEFAULT_AUTOLAUNCH_REPEATING_INTERVAL=900000;
    /**
     *  delay in milliseconds before the first launch
     */
    public static final long DELAY_BEFORE_FIRST_LAUNCH=5000;
    public static final String SCHEME_YOUTUBE_VIDEO="ytv";
    public static final String SCHEME_YOUTUBE_PLAYLIST="ytpl";


    public static final String MISSING_COMPONENTS_WARNING_MESSAGE ="some essential framework components are missing, generally due to missing permissions like READ_PHONE_STATE permission: the measurements will be unusable!";
    /**
     * Serves both as the name of the preferences file and as the key inside it that
     * deviceIdentifier reads and writes.
     */
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
    /**
     * Per-process cache of the device ID, filled on the first deviceIdentifier call that has a
     * non-null context and touched only inside that synchronized method.
     */
    private static String uniqueID = null;

    //family type
    public static final int _2GFamily=65536;
    public static final int _3GFamily=131072;
    public static final int _4GFamily=262144;
    public static final int _5GFamily = 524288;
    public static final int cellularFamily=1048576;
    public static final int wifiFamily=2097152;
    public static final int unknownFamily=4194304;
    public static final int ethernetFamily = 8388608;




    public static final Integer AIRPLANE_MODE_CHANGED = 113;
    public static final int MONITORING_MODE_STANDALONE=1;
    public static final int MONITORING_MODE_LINKED_TO_SCENARIO=2;

    public static final int HTTP_CONNEXION_TIMEOUT = 30;
    public static final int HTTP_READING_TIMEOUT = 30;
    public static final int HTTP_WRITING_TIMEOUT = 30;
    /**
     * The change codes 110 to 118 declared across this class (network type changes, airplane mode,
     * SIM, signal strength, cell info and IS_CA_CHANGED) each take a different value, so a single
     * switch can tell them apart.
     */
    public static final int NETWORK_TYPE_CHANGED_TO_CELLULAR=110;
    public static final int NETWORK_TYPE_CHANGED_TO_WIFI=111;
    public static final int NETWORK_TYPE_CHANGED_TO_ETHERNET=116;
    public static final int NETWORK_TYPE_CHANGED_TO_UNKNOWN=112;
    public static final int SIM_CARD_CHANGED=117;

    //request codes
    public static final int MONITORING_REQUEST_CODE=101;
    /**
     * The request codes 100 to 105 are all distinct, so a result or callback can be traced back to
     * one of them by code alone.
     */
    public static final int MNO_SWITCH_REQUEST_CODE=102;
    public static final int AUTOLAUNCH_REQUEST_CODE=100;
    public static final int AUTOLAUNCH_SERVICE_REQUEST_CODE=104;
    public static final int NOTIFICATIONS_REQUEST_CODE=103;
    public static final int BACKGROUNDTESTING_REQUEST_CODE=105;

    //backgroundTesting default values
    public static final int DEFAULT_BACKGROUND_TESTING_FIRST_LAUNCH=60000;
    public static final int DEFAULT_BACKGROUND_TESTING_DURATION=720;
    public static final int DEFAULT_BACKGROUND_TESTING_REPEATING_INTERVAL=1800000;

    /**
     * Default interval for the monitoring service.
     * Value is in milliseconds
     */
    public static final int DEFAULT_MONITORING_REPEATING_INTERVAL=300000;
    public static final int DEFAULT_MONITORING_BATCH_SIZE=50;

    public static final int MMS_ALARM_TIME_FOR_USER_TO_CLICK=5;
    public static final int MMS_MAX_TIME_FOR_USER_TO_CLICK=30;
    public static final int MMS_TIME_BEFORE_SEND_ALARM_AND_LISTEN=4000;

    public static final String callRecorderFileMaxSizePreferenceName="callRecorderFileMaxLength";
    public static final int DEFAULT_AUDIO_FILE_MAXSIZE=2048;
    public static final String callRecorderFileMaxDurationPreferenceName="callRecorderFileMaxDuration";
    public static final int DEFAULT_AUDIO_MAX_DURATION=60;
    public static final String callRecorderAudioSourcePreferenceName="callRecorderAudioSource";
    public static final int DEFAULT_AUDIO_SOURCE=MediaRecorder.AudioSource.DEFAULT;
    /**
     * audioSourcesValues and audioSourcesNames are index-aligned, each name labelling the value at
     * the same position, with -99 paired with "NONE"; the format and encoder pairs below follow
     * the same layout and must keep equal lengths.
     */
    public static Integer[] audioSourcesValues={-99, MediaRecorder.AudioSource.VOICE_CALL, MediaRecorder.AudioSource.MIC, MediaRecorder.AudioSource.CAMCORDER, MediaRecorder.AudioSource.VOICE_RECOGNITION, MediaRecorder.AudioSource.VOICE_COMMUNICATION, MediaRecorder.AudioSource.VOICE_UPLINK, MediaRecorder.AudioSource.VOICE_DOWNLINK};
    public static String[] audioSourcesNames={"NONE", "VOICE_CALL","MIC", "CAMCORDER", "VOICE_RECOGNITION", "VOICE_COMMUNICATION", "VOICE_UPLINK", "VOICE_DOWNLINK"};
    public static final String callRecorderAudioFormatPreferenceName="callRecorderAudioFormat";
    public static final int DEFAULT_AUDIO_FORMAT=MediaRecorder.OutputFormat.MPEG_4;
    public static Integer[] audioFormatsValues={MediaRecorder.OutputFormat.THREE_GPP, MediaRecorder.OutputFormat.AMR_NB, MediaRecorder.OutputFormat.MPEG_4};
    public static String[] audioFormatsNames={"THREE_GPP", "AMR_NB", "MPEG_4"};
    public static final String callRecorderAudioEncoderPreferenceName="callRecorderAudioEncoder";
    public static final int DEFAULT_AUDIO_ENCODER=MediaRecorder.AudioEncoder.DEFAULT;
    public static Integer[] audioEncodersValues={MediaRecorder.AudioEncoder.DEFAULT};
    public static String[] audioEncodersNames={"DEFAULT"};

    public static final String accessTokenPreferenceName="currentRecordedAccessToken";

    public static final String keepShowingPreviousMonitoringSession="keepShowingPreviousMonitoringSession";


    /**
     * Unwraps the ContextWrapper chain through getBaseContext until it meets an Activity, and
     * returns null when it reaches a base that is not a wrapper without having passed an Activity,
     * as happens from an application context.
     */
    private Activity getActivity(Context context)
    {
        while (context instanceof ContextWrapper)
        {
            if (context instanceof Activity)
            {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    /**
     * Returns the label of the url's host that lies just before its extension;
     * a known second-level domain (co, com, gov...) counts as part of the extension.
     */
    public static String getHostWithoutExtension(String url){
        String host=getHostFromUrl(url);
        // A malformed URL comes back as the catchedError string, which is compared
        // case-insensitively and then returned as is rather than trimmed.
        if(!host.equalsIgnoreCase(String.valueOf(QSGenericError.catchedError))) {
            int firstIndex = host.indexOf('.');
            int lastIndex = host.lastIndexOf('.');
            int secondLastIndex = host.lastIndexOf('.', lastIndex - 1);
            int resultIndex = 0;

            // A host with no dot has no extension to strip and is returned unchanged.
            if (firstIndex == -1 && lastIndex == -1) {
                return host;
            }

            String secondLevel = host.substring(secondLastIndex + 1, lastIndex);
            // Matching is exact and case-sensitive, and every entry is checked without stopping,
            // which gives the same result since only one label is compared.
            for (int i = 0; i < SECONDLEVELDOMAINS.length; i++) {
                if (SECONDLEVELDOMAINS[i].equals(secondLevel)) {
                    lastIndex = secondLastIndex;
                }
            }

            while (firstIndex < lastIndex) {
                resultIndex = firstIndex + 1;
                firstIndex = host.indexOf('.', resultIndex);
            }
            // resultIndex stays 0 when the first dot already sits at lastIndex, as in
            // "example.com", and the first label is then returned.
            if (lastIndex > 0) {
                // For a host such as "co.uk" the second-level match sets lastIndex to -1, so this
                // trim is skipped and the whole host is returned.
                host = host.substring(resultIndex, lastIndex);
            }
        } else {
            host=String.valueOf(QSGenericError.catchedError);
        }
        return host;
    }

    /**
     * Parses with java.net.URL, which requires a known protocol, so a string without a scheme such
     * as "example.com" throws MalformedURLException and yields the catchedError string instead of
     * a host.
     */
    public static String getHostFromUrl(String url){
        try {
            URL uri = new URL(url);
            return uri.getHost();
        }
        catch (MalformedURLException e1) {
            return String.valueOf(QSGenericError.catchedError);
        }
    }


    public static Date getCurrentDate(){
        return new Date();
    }

    /**
     * Renders the view at its measured size into an ARGB_8888 bitmap and writes it as PNG into a
     * _QOSI_Screenshots folder at the external storage root, replacing any file of the same name.
     * A view not yet measured has width or height 0, which makes createBitmap throw; the outer
     * catch turns that into false.
     */
    public static boolean saveScreenshot(ViewGroup rootView, String filename){
        try {
            Bitmap b = Bitmap.createBitmap(rootView.getMeasuredWidth(), rootView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            rootView.draw(canvas);

            String extr = Environment.getExternalStorageDirectory().toString();
            File mFolder= new File(extr + "/_QOSI_Screenshots/");
            // mkdirs also returns false when the folder already exists, so its result is not
            // checked; a folder that truly cannot be created shows up as a failure when the stream
            // is opened.
            mFolder.mkdirs();
            File f = new File(mFolder, filename);
            if(f.exists()){
                f.delete();
            }

            FileOutputStream fos;
            try {
                fos = new FileOutputStream(f);
                // PNG is lossless, so Bitmap.compress ignores the quality value 80.
                b.compress(Bitmap.CompressFormat.PNG, 80, fos);
                fos.flush();
                fos.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * rate is a fraction scaled to a whole percentage, truncated, and compared with a draw from 0
     * to 99 inclusive using <=, so myRate+1 of the 100 draws succeed. Example: rate 0.25 gives
     * myRate 25, so draws 0 to 25 (26 of 100) return true; rate 0 still returns true on a draw of
     * 0, and a rate of 0.99 or above always returns true.
     */
    public static boolean randomLaunchWithRate(float rate){
        int max=100,
                myRate=(int)(rate*100),
                rand= (int) (Math.random()*max);
        return rand<=myRate;
    }

    /**
     * Writes one value to the shared QOSI preferences file (mode 0, private), choosing the typed
     * putter from the value's runtime class. A Double is narrowed to float and loses precision. A
     * null or any other type is logged and nothing is written. apply updates the in-memory copy at
     * once and writes to disk in the background.
     */
    public static void savePreference(Context context,String preferenceName, Object value){
        try {
            SharedPreferences sp = context.getSharedPreferences(QOSI.getQosiPreferenceName(), 0);
            SharedPreferences.Editor spe = sp.edit();
            if(value instanceof String){
                spe.putString(preferenceName, (String) value);
            } else if(value instanceof Integer){
                spe.putInt(preferenceName, (Integer) value);
            } else if(value instanceof Boolean){
                spe.putBoolean(preferenceName,(Boolean)value);
            } else if(value instanceof Double){
                spe.putFloat(preferenceName,((Double)value).floatValue());
            } else if(value instanceof Float){
                spe.putFloat(preferenceName,(Float)value);
            } else if(value instanceof Long){
                spe.putLong(preferenceName,(Long)value);
            } else {
                Log.e(MyUtils.class.getSimpleName(),"this type of Object is not handled by sharedPreferences");
                return;
            }
            spe.apply();
        } catch(Exception e) {
            Log.e(MyUtils.class.getSimpleName(),"error while trying to save preference :"+e.getMessage());
        }
    }

    /**
     * Remove a preference
     */
    public static void removePreference(Context context, String preferenceName){
        // Removing a key that is absent changes nothing; like savePreference, the removal reaches
        // disk asynchronously through apply.
        try {
            SharedPreferences sp = context.getSharedPreferences(QOSI.getQosiPreferenceName(), 0);
            SharedPreferences.Editor spe = sp.edit();
            spe.remove(preferenceName);
            spe.apply();
        }
        catch(Exception e) {
            Log.e(MyUtils.class.getSimpleName(),"error while trying to remove preference :"+e.getMessage());
        }
    }

    /**
     * The default's runtime class picks the typed getter, and the default comes back when the key
     * is absent. If the key holds another type than the default implies, SharedPreferences throws
     * ClassCastException, which the empty catch swallows, leaving null; callers must handle null
     * as well as the default. A null default is logged and returns null.
     */
    public static Object getPreference(Context context,String preferenceName, Object defaultValue) {
        Object value=null;
        try {
            SharedPreferences sp = context.getSharedPreferences(QOSI.getQosiPreferenceName(), 0);
            if(defaultValue instanceof String){
                value= sp.getString(preferenceName,(String)defaultValue);
            } else if(defaultValue instanceof Integer){
                value=sp.getInt(preferenceName,(Integer)defaultValue);
            } else if(defaultValue instanceof Boolean){
                value=sp.getBoolean(preferenceName,(Boolean)defaultValue);
            } else if(defaultValue instanceof Double){
                // Doubles are stored as floats by savePreference, so they are read as float and
                // widened; 0.1 written as a Double comes back as 0.10000000149011612.
                value=(double) sp.getFloat(preferenceName,((Double)defaultValue).floatValue());
            } else if(defaultValue instanceof Float){
                value=sp.getFloat(preferenceName,(Float)defaultValue);
            } else if(defaultValue instanceof Long){
                value=sp.getLong(preferenceName,(Long)defaultValue);
            } else {
                Log.e(MyUtils.class.getSimpleName(),"this type of Object is not handled by sharedPreferences");
                return null;
            }
        } catch(Exception e) {
        }
        return value;
    }

    /**
     * Same type dispatch and null-on-mismatch behaviour as getPreference, but reads the file named
     * by QOSI.getQosiPreferenceNameLegacy(), which no method in this class writes to.
     */
    public static Object getLegacyPreference(Context context,String preferenceName, Object defaultValue) {
        Object value=null;
        try {
            SharedPreferences sp = context.getSharedPreferences(QOSI.getQosiPreferenceNameLegacy(), 0);
            if(defaultValue instanceof String){
                value= sp.getString(preferenceName,(String)defaultValue);
            } else if(defaultValue instanceof Integer){
                value=sp.getInt(preferenceName,(Integer)defaultValue);
            } else if(defaultValue instanceof Boolean){
                value=sp.getBoolean(preferenceName,(Boolean)defaultValue);
            } else if(defaultValue instanceof Double){
                value=(double) sp.getFloat(preferenceName,((Double)defaultValue).floatValue());
            } else if(defaultValue instanceof Float){
                value=sp.getFloat(preferenceName,(Float)defaultValue);
            } else if(defaultValue instanceof Long){
                value=sp.getLong(preferenceName,(Long)defaultValue);
            } else {
                Log.e(MyUtils.class.getSimpleName(),"this type of Object is not handled by sharedPreferences");
                return null;
            }
        } catch(Exception e) {
        }
        return value;
    }

    public static String intToIp(int i) {

        return ( i & 0xFF)+ "." +
                (( i >> 8 ) & 0xFF) + "." +
                (( i >> 16 ) & 0xFF) + "." +
                (( i >> 24 ) & 0xFF);
    }

    /**
     * Uses the larger of the two ratios, so the shorter side becomes maxImageSize and the longer
     * side ends up above it: a 400x200 bitmap with maxImageSize 100 gives ratio max(0.25, 0.5) =
     * 0.5 and a 200x100 result. Bitmaps smaller than maxImageSize are enlarged, and filter turns
     * on bilinear filtering in createScaledBitmap.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize,boolean filter) {
        float ratio = Math.max((float) maxImageSize/ realImage.getWidth(), (float) maxImageSize/ realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());
        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width,height, filter);
        return newBitmap;
    }

    /**
     * Takes a full path, unlike the bare file name that saveScreenshot takes, and returns false
     * when the file is absent or cannot be removed.
     */
    public static boolean deleteScreenshot(String filePath){
        return new File(filePath).delete();
    }

    /**
     * Returns a random UUID kept in the PREF_UNIQUE_ID file, creating and storing it on first use
     * so the same ID survives restarts. synchronized keeps two threads from each generating a
     * different ID, and commit writes synchronously so the ID is on disk before it is returned. A
     * null context returns "NA" without touching the cache; after the first success, later
     * contexts are not consulted.
     */
    public synchronized static String deviceIdentifier(Context context) {
        if(context==null){
            Log.e(MyUtils.class.getSimpleName(),"error, context is null");
            return "NA";
        }
        if( uniqueID == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    PREF_UNIQUE_ID, Context.MODE_PRIVATE);
            uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
            if( uniqueID == null) {
                uniqueID = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(PREF_UNIQUE_ID, uniqueID);
                editor.commit();
            }
        }
        return uniqueID;
    }

    /**
     * Strips every null element from the list in place and returns that same list. The lock is the
     * MyUtils class, not the list, so it only orders callers of this method; a null list throws
     * NullPointerException.
     */
    public synchronized static ArrayList removeNulls(ArrayList arl){
        arl.removeAll(Collections.singleton((Object) null));
        return arl;
    }

    /**
     * Starts a background thread that runs logcat with -f, so logcat itself writes
     * threadtime-formatted entries to fileName at the external storage root. The read loop drains
     * the process output and blocks that thread until logcat exits; IOExceptions are dropped, and
     * the caller returns at once.
     */
    public static void logToFile(final String fileName){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String extr = Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
                    String cmd = "logcat -v threadtime -f "+extr+fileName;
                    Process process = Runtime.getRuntime().exec(cmd);
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));

                    StringBuilder log=new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        log.append(line);
                    }
                } catch (IOException e) {
                }
            }
        }).start();
    }

    /**
     * Lowercases Build.BRAND before comparing it with a lowercase literal, so the reported brand
     * matches in any letter case.
     */
    public static boolean isHuaweiBrand(){
        return Build.BRAND.toLowerCase().equals("huawei");
    }

    public static void cleanPreferences(Context context){
        // reset the preferences to their default values
        savePreference(context,MyUtils.AUTOKILL,false);
        // KILL_DELAY is stored as an Integer, so reads of it need an Integer default or
        // getPreference returns null from the type mismatch.
        savePreference(context,MyUtils.KILL_DELAY,-1);
        savePreference(context,MyUtils.USER_REFERENCE,"");
        savePreference(context,MyUtils.USER_COMMENT,"");
        // savePreference does not store an enum, so the location type is removed and readers get
        // their default.
        removePreference(context,MyUtils.LOCATION_TYPE);
        savePreference(context,MyUtils.LOG_MODE,false);
        // The stored observations are removed, as they have no default value.
        removePreference(context,MyUtils.USER_OBSERVATIONS_KEY);
    }

    /**
     * Labels that getHostWithoutExtension folds into the extension when they sit just before the
     * last label; matched exactly and case-sensitively.
     */
    public final static String[] SECONDLEVELDOMAINS = {"co","com","gov","gouv", "tm", "ltd"};

}
