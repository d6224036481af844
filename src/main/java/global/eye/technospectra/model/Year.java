package global.eye.technospectra.model;

/**
 * Holder for one entry of the year spinner: its number (1-4) and the label shown.
 */
public class Year {
    int yearId;
    /**
     * The label text, e.g. "First Year". Kept as a String so TextView.setText shows it as text
     * rather than reading it as a resource id.
     */
    String year;

    public Year(int yearId, String year) {
        this.yearId = yearId;
        this.year = year;
    }

    public int getYearId() {
        return yearId;
    }

    public String getYear() {
        return year;
    }
}
