/*
 * Holds one university's settings: an int id and an int type, a name, a status string and ten URL
 * strings. Only the three-argument constructor sets several fields at once. Every URL and the
 * status are filled one by one through setters, and the getters return them unchanged, or null if
 * they were never set.
 */
package global.eye.technospectra.model;

public class University {
    int uniId;
    int uniType;
    String uniName;
    /**
     * All ten URL fields share this one declaration; each has its own getter and setter pair
     * below.
     */
    String confAlertUrl,npetlUrl,internshipUrl,univForumUrl,aptiTestUrl,virtualLabUrl,uniImageUrl,uniHallTicketUrl,uniPhotocopyUrl,uniResultUrl;
    /**
     * Independent of the URL fields; nothing here ties a status value to which URLs are set.
     */
    String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUniResultUrl() {
        return uniResultUrl;
    }

    public void setUniResultUrl(String uniResultUrl) {
        this.uniResultUrl = uniResultUrl;
    }

    public String getUniPhotocopyUrl() {
        return uniPhotocopyUrl;
    }

    public void setUniPhotocopyUrl(String uniPhotocopyUrl) {
        this.uniPhotocopyUrl = uniPhotocopyUrl;
    }

    public String getUniHallTicketUrl() {

        return uniHallTicketUrl;
    }

    public void setUniHallTicketUrl(String uniHallTicketUrl) {
        this.uniHallTicketUrl = uniHallTicketUrl;
    }

    public String getUniImageUrl() {
        return uniImageUrl;
    }

    public void setUniImageUrl(String uniImageUrl) {
        this.uniImageUrl = uniImageUrl;
    }

    public String getVirtualLabUrl() {
        return virtualLabUrl;
    }

    public void setVirtualLabUrl(String virtualLabUrl) {
        this.virtualLabUrl = virtualLabUrl;
    }

    public String getAptiTestUrl() {
        return aptiTestUrl;
    }

    public void setAptiTestUrl(String aptiTestUrl) {
        this.aptiTestUrl = aptiTestUrl;
    }

    public String getUnivForumUrl() {
        return univForumUrl;
    }

    public void setUnivForumUrl(String univForumUrl) {
        this.univForumUrl = univForumUrl;
    }

    public String getInternshipUrl() {
        return internshipUrl;
    }

    public void setInternshipUrl(String internshipUrl) {
        this.internshipUrl = internshipUrl;
    }

    public String getNpetlUrl() {
        return npetlUrl;
    }

    /**
     * The parameter is named npetl_url, but it writes the field npetlUrl, which getNpetlUrl
     * returns.
     */
    public void setNpetlUrl(String npetl_url) {
        this.npetlUrl = npetl_url;
    }

    public String getConfAlertUrl() {
        return confAlertUrl;
    }

    public void setConfAlertUrl(String confAlertUrl) {
        this.confAlertUrl = confAlertUrl;
    }


    /**
     * Leaves both ints at 0 and every String null, so the id must be set before getUniId means
     * anything.
     */
    public University() {
    }


    /**
     * Sets only the id, type and name; uniType is stored as a plain int with no range check.
     */
    public University(int uniId, int uniType, String name) {
        this.uniId = uniId;
        this.uniType = uniType;
        this.uniName = name;
    }

    public int getUniId() {
        return uniId;
    }

    public void setUniId(int uniId) {
        this.uniId = uniId;
    }

    public int getUniType() {
        return uniType;
    }

    public void setUniType(int uniType) {
        this.uniType = uniType;
    }

    public String getUniName() {
        return uniName;
    }

    public void setUniName(String uniName) {
        this.uniName = uniName;
    }

}
