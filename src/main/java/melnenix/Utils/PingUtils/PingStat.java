/*
 * A mutable bean holding the summary of one ping run: minimum, average and maximum delay, sigma,
 * packets sent, percent lost, total time, an error message, packet size and first-ping delay.
 * Three constructors fill the fields, and the two shorter ones supply defaults for what they omit.
 * Every field then has a plain getter and setter, and toString lists them all.
 */
package melnenix.Utils.PingUtils;

import melnenix.Utils.MyUtils;

public class PingStat 
{
    private float minDelay;
    private float avgDelay;
    private float maxDelay;
    private float sigma;
    private int numberOfPacketsSent;
    /**
     * Kept as a whole-number percent, so 1 lost out of 3 sent has to be passed as an int such as
     * 33; no fraction is stored.
     */
    private int percentOfPacketsLost;
    private float totalTime;
    
    /**
     * The seven-argument constructor sets this to the empty string. The eight- and ten-argument
     * ones store the argument as given, so null is possible there.
     */
    private String errorMsg;
    private int packetSize;
    /**
     * The caller sets this and packetSize only through the ten-argument constructor or the
     * setters. Otherwise they hold -1f and MyUtils.pingPacketSizeDefault.
     */
    private float firstPingDelay;
    
    /**
     * Minimal form. errorMsg becomes empty, packetSize takes the shared default and firstPingDelay
     * is -1f.
     */
    public PingStat(float minDelay, float avgDelay, float maxDelay, float sigma, int numberOfPacketsSent,
                    int percentOfPacketsLost, float totalTime) 
    {
        this.minDelay = minDelay;
        this.avgDelay = avgDelay;
        this.maxDelay = maxDelay;
        this.sigma = sigma;
        this.numberOfPacketsSent = numberOfPacketsSent;
        this.percentOfPacketsLost = percentOfPacketsLost;
        this.totalTime = totalTime;
        this.errorMsg = "";
        this.packetSize = MyUtils.pingPacketSizeDefault;
        this.firstPingDelay = -1f;
    }
    
    /**
     * Same as the seven-argument form, but keeps the given error message alongside the figures.
     */
    public PingStat(float minDelay, float avgDelay, float maxDelay, float sigma, int numberOfPacketsSent,
            		int percentOfPacketsLost, float totalTime, String errorMsg) 
	{
		this.minDelay = minDelay;
		this.avgDelay = avgDelay;
		this.maxDelay = maxDelay;
		this.sigma = sigma;
		this.numberOfPacketsSent = numberOfPacketsSent;
		this.percentOfPacketsLost = percentOfPacketsLost;
		this.totalTime = totalTime;
		this.errorMsg = errorMsg;
		this.packetSize = MyUtils.pingPacketSizeDefault;
        this.firstPingDelay = -1f;
	}
    
    /**
     * Full form: every field comes from the caller and no default is applied.
     */
    public PingStat(float minDelay, float avgDelay, float maxDelay, float sigma, int numberOfPacketsSent,
            int percentOfPacketsLost, float totalTime, String errorMsg, int packetSize, float firstPingDelay)
	{
		this.minDelay = minDelay;
		this.avgDelay = avgDelay;
		this.maxDelay = maxDelay;
		this.sigma = sigma;
		this.numberOfPacketsSent = numberOfPacketsSent;
		this.percentOfPacketsLost = percentOfPacketsLost;
		this.totalTime = totalTime;
		this.errorMsg = errorMsg;
		this.packetSize = packetSize;
		this.firstPingDelay = firstPingDelay;
	}
    
	public float getMinDelay() {
		return minDelay;
	}
	public void setMinDelay(float minDelay) {
		this.minDelay = minDelay;
	}
	public float getAvgDelay() {
		return avgDelay;
	}
	public void setAvgDelay(float avgDelay) {
		this.avgDelay = avgDelay;
	}
	public float getMaxDelay() {
		return maxDelay;
	}
	public void setMaxDelay(float maxDelay) {
		this.maxDelay = maxDelay;
	}
	public float getSigma() {
		return sigma;
	}
	public void setSigma(float sigma) {
		this.sigma = sigma;
	}
	public int getNumberOfPacketsSent() {
		return numberOfPacketsSent;
	}
	public void setNumberOfPacketsSent(int numberOfPacketsSent) {
		this.numberOfPacketsSent = numberOfPacketsSent;
	}
	public int getPercentOfPacketsLost() {
		return percentOfPacketsLost;
	}
	public void setPercentOfPacketsLost(int percentOfPacketsLost) {
		this.percentOfPacketsLost = percentOfPacketsLost;
	}
	public float getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(float totalTime) {
		this.totalTime = totalTime;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public int getPacketSize() {
		return packetSize;
	}
	public void setPacketSize(int packetSize) {
		this.packetSize = packetSize;
	}
	public float getFirstPingDelay() {
		return firstPingDelay;
	}
	public void setFirstPingDelay(float firstPingDelay) {
		this.firstPingDelay = firstPingDelay;
	}
	
	/**
	 * Prints all ten fields in declaration order. A null errorMsg shows as the text null, because
	 * string concatenation converts it instead of throwing.
	 */
	@Override
	public String toString() {
		return "PingStat [minDelay=" + minDelay + ", avgDelay=" + avgDelay
				+ ", maxDelay=" + maxDelay + ", sigma=" + sigma
				+ ", numberOfPacketsSent=" + numberOfPacketsSent
				+ ", percentOfPacketsLost=" + percentOfPacketsLost
				+ ", totalTime=" + totalTime + ", errorMsg=" + errorMsg
				+ ", packetSize=" + packetSize + ", firstPingDelay="
				+ firstPingDelay + "]";
	}
	public PingStat generatePingStatsFromString(String toParse)
	{
		return null;
	}
}
