/*
 * Room entity holding one named place per row, with plain getters and setters and no logic of its
 * own.
 */
package melnenix.Database.room.Entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A named place (address, city, country code and coordinates).
 */
@Entity
public class QOSbeePlace {

    /**
     * Left at 0 before insert so Room assigns the next row id; a non-zero id is written as given.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    private String name;

    private String address;

    /**
     * Boxed, so a place without known coordinates stores null rather than 0, and callers must
     * check before unboxing.
     */
    private Double longitude;

    /**
     * Nullable like longitude; the two are set and read on their own, so one can be null while the
     * other is not.
     */
    private Double latitude;

    private String countryCode;

    private String city;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
