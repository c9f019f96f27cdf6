package melnenix.TestModule.Model;

import android.content.Context;

/**
 * Kind of measure an action performs. The string value is the "type" the backend sends for an
 * action and the one stored with an extra configuration.
 */
public enum QSActionType {
    download,
    request,
    uploadGenerated,
    uploadEmbedded,
    web,
    stream,
    youtube,
    streaming,
    latency,
    wait,
    twitterPost,
    tvLive,
    audioLive,
    call,
    sms,
    ping,
    pingTCP,
    unhandled;

    /**
     * The string value is the constant name, so renaming a constant changes what enumFromString
     * matches.
     */
    public String getStringValue() {
        return name();
    }

    /**
     * @return the type whose string value is stringValue, null if there is none
     */
    public static QSActionType enumFromString(String stringValue) {
        // Matching is exact and case-sensitive. A null argument returns null, since equals(null)
        // is false.
        for (QSActionType type : values()) {
            if (type.getStringValue().equals(stringValue)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Traffic the action measures: uploads send, waiting and unknown actions move nothing, the
     * others receive.
     */
    public QSTrafficDirection getDirection() {
        // A constant added later falls into download unless it is listed here.
        switch (this) {
            case uploadGenerated:
            case uploadEmbedded:
                return QSTrafficDirection.upload;
            case wait:
            case unhandled:
                return QSTrafficDirection.stationary;
            default:
                return QSTrafficDirection.download;
        }
    }

    /**
     * Name of the measure family: both uploads are "upload", the stream player and YouTube are
     * "stream", the others keep their own name.
     */
    public String getShortName() {
        // youtube shares "stream" with the stream constant, so both resolve to the resource
        // "QosiFmk.ActionType.stream". streaming keeps its own name.
        switch (this) {
            case uploadGenerated:
            case uploadEmbedded:
                return "upload";
            case youtube:
                return "stream";
            default:
                return name();
        }
    }

    /**
     * The string resource named "QosiFmk.ActionType." + short name, looked up in the app package.
     */
    public String getLocalizedShortName(Context context) {
        // getIdentifier returns 0 for a missing resource name, and getString then throws.
        return context.getResources().getString(context.getResources().getIdentifier("QosiFmk.ActionType." + getShortName(), "string", context.getPackageName()));
    }
}
