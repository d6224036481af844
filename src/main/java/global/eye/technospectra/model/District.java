/*
 * Pairs a district id with its name; both are set in the constructor, and the class has no
 * setters.
 */
package global.eye.technospectra.model;

/**
 * Holder for a district row: id and name.
 */
public class District {
    int districtId;
    String districtName;

    public District(int districtId, String districtName) {
        this.districtId = districtId;
        this.districtName = districtName;
    }

    public int getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }
}
