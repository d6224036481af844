/*
 * A plain data holder for one department: two int ids, a name and a forum URL string. The only
 * constructor sets all four at once, and the setters change them one at a time.
 */
package global.eye.technospectra.model;

public class Department {
    int deptId;
    String deptName;
    int BorrowedDeptId;
    String deptForumUrl;

    /**
     * Argument order is deptId, BorrowedDeptId, deptName, deptForumUrl, so both ints come first;
     * swapping the two ints still compiles and silently stores them in the wrong fields.
     */
    public Department(int deptId, int BorrowedDeptId, String deptName, String deptForumUrl) {
        this.deptId = deptId;
        this.BorrowedDeptId = BorrowedDeptId;
        this.deptName = deptName;
        this.deptForumUrl = deptForumUrl;
    }

    public int getBorrowedDeptId() {
        return BorrowedDeptId;
    }

    public void setBorrowedDeptId(int borrowedDeptId) {
        BorrowedDeptId = borrowedDeptId;
    }

    public String getDeptForumUrl() {
        return deptForumUrl;
    }

    public void setDeptForumUrl(String deptForumUrl) {
        this.deptForumUrl = deptForumUrl;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

}
