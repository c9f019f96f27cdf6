/*
 * Holds one recorded step of a test cycle: protocol, URL, outcome state, timing and traffic, radio
 * technology, location and cell data, tied to its cycle by idCycle. CycleHistoricBDD builds each
 * instance from a row of the details table, passing the columns to the constructor in order. It
 * reads elapsedTime and dataTransfered of the second and third details to derive download and
 * upload bitrates. Being Serializable lets CycleHistoric write lists of them into a Parcel.
 */
package melnenix.Legacy;

import java.io.Serializable;

/**
 * Class corresponding to one historic state handled by the application (test
 * for one Simcard for a given network operator). The goal is to store them
 * after a test scenario. One cycle is linked to several DetailHistoric.
 */
public class DetailHistoric implements Serializable {
	/**
	 * A fixed UID keeps serialized instances loadable after compatible field changes; changing it
	 * makes previously serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private Protocol protocol;
	private String url;
	private State state;
	/**
	 * Paired with dataTransfered in MyUtils.getBitrateFromDelayAndTraffic to compute a bitrate for
	 * the cycle.
	 */
	private long elapsedTime; // in ms
	private long dataTransfered;
	private Techno techno;
	private String postalCode;
	private String country;
	private double gpsLong;
	private double gpsLat;
	private String ssid;
	private String extension;
	/**
	 * Id of the owning cycle row; cursorToCycles fills it from the cycle it is reading rather than
	 * from the details column.
	 */
	private int idCycle;
	private int cellId;
	private String misc;
	private double gpsSpeed;
	private double gpsAccuracy;

	public String getMisc() {
		return misc;
	}

	public void setMisc(String misc) {
		this.misc = misc;
	}

	public double getGpsSpeed() {
		return gpsSpeed;
	}

	public void setGpsSpeed(double gpsSpeed) {
		this.gpsSpeed = gpsSpeed;
	}

	public double getGpsAccuracy() {
		return gpsAccuracy;
	}

	public void setGpsAccuracy(double gpsAccuracy) {
		this.gpsAccuracy = gpsAccuracy;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getDataTransfered() {
		return dataTransfered;
	}

	public void setDataTransfered(long dataTransfered) {
		this.dataTransfered = dataTransfered;
	}

	public Techno getTechno() {
		return techno;
	}

	public void setTechno(Techno techno) {
		this.techno = techno;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public long getElapsedTime() {
		return elapsedTime;
	}

	public void setElapsedTime(long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public double getGpsLong() {
		return gpsLong;
	}

	public void setGpsLong(double gpsLong) {
		this.gpsLong = gpsLong;
	}

	public double getGpsLat() {
		return gpsLat;
	}

	public void setGpsLat(double gpsLat) {
		this.gpsLat = gpsLat;
	}

	public Protocol getProtocol() {
		return protocol;
	}

	public void setProtocol(Protocol protocol) {
		this.protocol = protocol;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public int getIdCycle() {
		return idCycle;
	}

	public void setIdCycle(int idCycle) {
		this.idCycle = idCycle;
	}

	public int getCellId() {
		return cellId;
	}

	public void setCellId(int cellId) {
		this.cellId = cellId;
	}

	/**
	 * Argument order mirrors details-table columns 0 to 17 as CycleHistoricBDD reads them.
	 * Longitude comes before latitude, and id_cycle sits between ssid and extension, so swapping
	 * two arguments of the same type still compiles.
	 */
	public DetailHistoric(int id, Protocol protocol, String url, State state,
			long elapsedTime, long dataTransfered, Techno techno,
			String postalCode, String country, double longitude,
			double latitude, String ssid, int id_cycle, String extension,
			int cellId, String misc, double gpsSpeed, double gpsAccuracy) {
		super();
		this.id = id;
		this.protocol = protocol;
		this.url = url;
		this.state = state;
		this.elapsedTime = elapsedTime;
		this.dataTransfered = dataTransfered;
		this.techno = techno;
		this.postalCode = postalCode;
		this.country = country;
		// The parameter named longitude lands in gpsLong and latitude in gpsLat.
		this.gpsLong = longitude;
		this.gpsLat = latitude;
		this.ssid = ssid;
		this.idCycle = id_cycle;
		this.extension = extension;
		this.cellId = cellId;
		this.misc = misc;
		this.gpsSpeed = gpsSpeed;
		this.gpsAccuracy = gpsAccuracy;
	}

	@Override
	public String toString() {
		// Only some fields are listed; extension, cellId, misc, gpsSpeed and gpsAccuracy do not
		// appear.
		return "DetailHistoric [id=" + id + ", protocol=" + protocol + ", url="
				+ url + ", state=" + state + ", elapsedTime=" + elapsedTime
				+ ", dataTransfered=" + dataTransfered + ", techno=" + techno
				+ ", postalCode=" + postalCode + ", country=" + country
				+ ", gpsLong=" + gpsLong + ", gpsLat=" + gpsLat + ssid
				+ ", idCycle=" + idCycle + "]";
	}
}
