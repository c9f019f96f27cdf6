/*
 * Holds the settings of one configured test action: its type, target resource, two timing values,
 * an endless flag and an optional extra configuration, plus a screenshot reference set after
 * construction. Every field is a plain mutable property behind a getter and setter, with no
 * validation.
 */
package melnenix.TestModule.Model;

import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfiguration;

public class QSAction
{
    private long idConfig;
    private QSActionType type;
    private String resource;
    private long timeout;
    private long waitDuration;
    private boolean endlessMode;
    /**
     * The constructor stores whatever it receives here, null included.
     */
    private QSExtraConfiguration extra = null;
    /**
     * The constructor does not take this field, so it stays null until setScreenshoot is called.
     */
    private String screenshoot = null;

    /**
     * Stores each argument as given, without checks, so timeout and waitDuration may be zero or
     * negative.
     */
    public QSAction(long idConfig, QSActionType type, String resource, long timeout, long waitDuration, boolean endlessMode, QSExtraConfiguration extra)
    {
        this.idConfig = idConfig;
        this.extra = extra;
        this.endlessMode = endlessMode;
        this.resource = resource;
        this.timeout = timeout;
        this.waitDuration = waitDuration;
        this.type = type;
    }

    /**
     * Leaves out screenshoot, so two actions that differ only in that field print the same text.
     */
    @Override
    public String toString()
    {
        return "QSAction{" +
                "idConfig=" + idConfig +
                ", type=" + type +
                ", resource='" + resource + '\'' +
                ", timeout=" + timeout +
                ", waitDuration=" + waitDuration +
                ", endlessMode=" + endlessMode +
                ", extra=" + extra +
                '}';
    }

    public long getIdConfig()
    {
        return idConfig;
    }

    public void setIdConfig(long idConfig)
    {
        this.idConfig = idConfig;
    }

    public QSActionType getType()
    {
        return type;
    }

    public void setType(QSActionType type)
    {
        this.type = type;
    }

    public String getResource()
    {
        return resource;
    }

    public void setResource(String resource)
    {
        this.resource = resource;
    }

    public long getTimeout()
    {
        return timeout;
    }

    public void setTimeout(long timeout)
    {
        this.timeout = timeout;
    }

    public long getWaitDuration()
    {
        return waitDuration;
    }

    public void setWaitDuration(long waitDuration)
    {
        this.waitDuration = waitDuration;
    }

    public boolean isEndlessMode()
    {
        return endlessMode;
    }

    public void setEndlessMode(boolean endlessMode)
    {
        this.endlessMode = endlessMode;
    }

    public QSExtraConfiguration getExtra()
    {
        return extra;
    }

    public void setExtra(QSExtraConfiguration extra)
    {
        this.extra = extra;
    }

    public String getScreenshoot()
    {
        return screenshoot;
    }

    public void setScreenshoot(String screenshoot)
    {
        this.screenshoot = screenshoot;
    }
}
