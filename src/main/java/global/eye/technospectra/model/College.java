/*
 * A plain data holder for one college row: an int id, a name, an int region id, and status,
 * active_deactive and logo-path strings. Each is read and written only through its own getter and
 * setter, with no checks or derived values.
 */
package global.eye.technospectra.model;

public class College {
    int clgId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    String status;
    String clgName;
    int regionId;
    String active_deactive;
    String path_college_logo;

    public College() {
    }


    /**
     * Sets only the id, name and region; status, active_deactive and path_college_logo stay null
     * until their setters run.
     */
    public College(int clgId, String cName, int regionId) {
        this.clgId = clgId;
        this.clgName = cName;
        this.regionId = regionId;
    }

    public String getPath_college_logo() {
        return path_college_logo;
    }

    public void setPath_college_logo(String path_college_logo) {
        this.path_college_logo = path_college_logo;
    }

    public String getActive_deactive() {
        return active_deactive;
    }

    public void setActive_deactive(String active_deactive) {
        this.active_deactive = active_deactive;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public String getClgName() {
        return clgName;
    }

    public void setClgName(String clgName) {
        this.clgName = clgName;
    }

    public int getClgId() {
        return clgId;
    }

    public void setClgId(int clgId) {
        this.clgId = clgId;
    }

}
