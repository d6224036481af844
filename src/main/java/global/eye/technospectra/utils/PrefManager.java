/*
 * Stores the app's user settings, ids and URLs as typed values under fixed keys in one private
 * SharedPreferences file. Each setter writes one key through a single shared editor and commits it
 * synchronously. saveDeviceToken applies asynchronously instead. Getters fall back to defaults
 * when a key was never written: "" for most strings, 0 for most ints, -1 for the control-panel and
 * active states, true for first launch and floating-button first click, false for the other
 * booleans, and null for the device token.
 */
package global.eye.technospectra.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    /**
     * Both pref and editor are created once in the constructor; every setter reuses the same
     * editor.
     */
    SharedPreferences pref;
    // shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    SharedPreferences.Editor editor;
    Context _context;
    // Shared preferences file name
    private static final String PREF_NAME = "UniConnect";

    /**
     * These strings are the keys actually stored on disk. Changing any of them makes values saved
     * under the old key unreachable, which then reads as the default.
     */
    private static final String LOGO_PATH = "logo_path";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String SIGN_IN = "SignIn";
    private static final String SHOW_SHOWCASE = "SHOW_SHOWCASE";
    private static final String SHOW_SHOWCASEGALLERY = "SHOW_SHOWCASEGALERY";
    private static final String EMAIL = "Email";
    private static final String STUDENT_ID = "StudentId";
    private static final String DISTRICT_ID = "DistrictId";
    private static final String DISTRICT_NAME = "DistrictName";
    private static final String UNIVERSITY_TYPE = "UniversityType";
    private static final String ACTIVE_STATE = "ActiveState";

    private static final String SIGN_IN_THROUGH = "SignInThrough";
    private static final String GMAIL_TOKEN = "GmailToken";
    private static final String FACEBOOK_TOKEN = "FacebookToken";

    private static final String UNIVERSITY_ID = "UniversityId";
    private static final String UNIVERSITY_NAME = "UniversityName";

    private static final String BORROWED_DEPT_ID = "BorrowedDeptId";
    private static final String COLLEGE_ID = "CollegeId";
    /**
     * A separate key from COLLEGE_ID; the two values are stored and read independently.
     */
    private static final String COLLEGE_ID1 = "CollegeId1";
    private static final String COLLEGE_NAME = "CollegeName";
    private static final String DEPARTMENT_ID = "DepartmentId";
    private static final String DEPARTMENT_NAME = "DepartmentName";
    private static final String SELECTED_YEAR = "SelectedYear";

    private static final String REGION_ID = "RegionId";
    private static final String IS_FLOATING_BUTTON_FIRST_CLICK = "IsFloatingButtonFirstClick";
    private static final String TAG_TOKEN = "tagtoken";
    private static final String FIREBASE_TOKEN = "FirebaseToken";

    private static final String DEPT_FORUM_URL = "DeptForumUrl";
    private static final String UNIV_FORUM_URL = "UnivForumUrl";
    private static final String ADVERTISEMENT_URL = "AdvertisementUrl";
    private static final String INTERNSHIP_URL = "InternshipUrl";
    private static final String VIRTUAL_LAB_URL = "VirtualLabUrl";
    private static final String NPETL_URL = "NpetlUrl";
    private static final String APTI_TEST_URL = "AptiTestUrl";
    private static final String CONF_ALERT_URL = "ConfAlertUrl";
    private static final String COLLEGE_CONTROL_PANEL_STATE = "college_control_panel_state";
    private static final String UNIVERSITY_IMAGE_URL = "UniversityImageUrl";
    private static final String UNIVERSITY_RESULT_URL = "UniversityResultUrl";
    private static final String UNIVERSITY_PHOTOCOPY_URL = "UniversityPhotocopyUrl";
    private static final String UNIVERSITY_HALL_TICKET_URL = "UniversityHallTicketUrl";

    /**
     * commit writes to disk before returning; its success result is discarded here and in the
     * other setters.
     */
    public void setLogoPath(String logoPath) {
        editor.putString(LOGO_PATH, logoPath);
        editor.commit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    /**
     * Reads true until setFirstTimeLaunch(false) has been committed, so a fresh install counts as
     * a first launch.
     */
    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setSignIn(boolean isSignIn) {
        editor.putBoolean(SIGN_IN, isSignIn);
        editor.commit();
    }

    /**
     * False until a sign-in is saved, so a fresh install counts as signed out.
     */
    public boolean isSignIn() {
        return pref.getBoolean(SIGN_IN, false);
    }

    public void setShowShowcase(boolean isShow) {
        editor.putBoolean(SHOW_SHOWCASE, isShow);
        editor.commit();
    }

    public boolean isShowShowcase() {
        return pref.getBoolean(SHOW_SHOWCASE, false);
    }

    public void setShowShowcaseGallery(boolean isShow) {
        editor.putBoolean(SHOW_SHOWCASEGALLERY, isShow);
        editor.commit();
    }

    public boolean isShowShowcaseGallery() {
        return pref.getBoolean(SHOW_SHOWCASEGALLERY, false);
    }

    /**
     * Setters take any string; storing null removes the key, so the getter then returns "".
     */
    public void setEmailId(String emailId) {
        editor.putString(EMAIL, emailId);
        editor.commit();
    }

    public String getEmailId() {
        return pref.getString(EMAIL, "");
    }

    public String getLogoPath() {
        return pref.getString(LOGO_PATH, "");
    }

    /**
     * An id of 0 cannot be told apart from an unset value: after setStudentId(0), getStudentId
     * returns 0, the same as before any write.
     */
    public void setStudentId(int studentId) {
        editor.putInt(STUDENT_ID, studentId);
        editor.commit();
    }

    public int getStudentId() {
        return pref.getInt(STUDENT_ID, 0);
    }

    public void setSignInThrough(String signInThrough) {
        editor.putString(SIGN_IN_THROUGH, signInThrough);
        editor.commit();
    }

    public String getSignInThrough() {
        return pref.getString(SIGN_IN_THROUGH, "");
    }

    public void setGmailToken(String gmailToken) {
        editor.putString(GMAIL_TOKEN, gmailToken);
        editor.commit();
    }

    public String getGmailToken() {
        return pref.getString(GMAIL_TOKEN, "");
    }

    public void setFacebookToken(String facebookToken) {
        editor.putString(FACEBOOK_TOKEN, facebookToken);
        editor.commit();
    }

    public String getFacebookToken() {
        return pref.getString(FACEBOOK_TOKEN, "");
    }

    /**
     * Like the other int ids here, defaults to 0 when unset.
     */
    public void setUniversityId(int universityId) {
        editor.putInt(UNIVERSITY_ID, universityId);
        editor.commit();
    }

    public int getUniversityId() {
        return pref.getInt(UNIVERSITY_ID, 0);
    }

    public void setUniversityName(String universityName) {
        editor.putString(UNIVERSITY_NAME, universityName);
        editor.commit();
    }

    public String getUniversityName() {
        return pref.getString(UNIVERSITY_NAME, "");
    }

    public void setUniversityType(int universityType) {
        editor.putInt(UNIVERSITY_TYPE, universityType);
        editor.commit();
    }

    public int getUniversityType() {
        return pref.getInt(UNIVERSITY_TYPE, 0);
    }

    public void setDistrictId(int districtId) {
        editor.putInt(DISTRICT_ID, districtId);
        editor.commit();
    }

    public int getDistrictId() {
        return pref.getInt(DISTRICT_ID, 0);
    }

    public void setDistrictName(String districtName) {
        editor.putString(DISTRICT_NAME, districtName);
        editor.commit();
    }

    public String getDistrictName() {
        return pref.getString(DISTRICT_NAME, "");
    }

    public void setCollegeId1(int collegeId1) {
        editor.putInt(COLLEGE_ID1, collegeId1);
        editor.commit();
    }

    public int getCollegeId1() {
        return pref.getInt(COLLEGE_ID1, 0);
    }

    public void setCollegeId(int collegeId) {
        editor.putInt(COLLEGE_ID, collegeId);
        editor.commit();
    }

    public int getCollegeId() {
        return pref.getInt(COLLEGE_ID, 0);
    }

    public void setCollegeControlPanelState(int state) {
        editor.putInt(COLLEGE_CONTROL_PANEL_STATE, state);
        editor.commit();
    }

    /**
     * Defaults to -1 rather than 0, so a stored 0 can be told apart from a state that was never
     * written.
     */
    public int getCollegeControlPanelState() {
        return pref.getInt(COLLEGE_CONTROL_PANEL_STATE, -1);
    }

    public void setActiveState(int activeState) {
        editor.putInt(ACTIVE_STATE, activeState);
        editor.commit();
    }

    /**
     * Also defaults to -1, so 0 remains a real, distinguishable stored state.
     */
    public int getActiveState() {
        return pref.getInt(ACTIVE_STATE, -1);
    }

    public void setCollegeName(String collegeName) {
        editor.putString(COLLEGE_NAME, collegeName);
        editor.commit();
    }

    public String getCollegeName() {
        return pref.getString(COLLEGE_NAME, "");
    }

    public void setDepartmentId(int departmentId) {
        editor.putInt(DEPARTMENT_ID, departmentId);
        editor.commit();
    }

    public int getDepartmentId() {
        return pref.getInt(DEPARTMENT_ID, 0);
    }

    public void setBorrowedDeptId(int borrowed_deptId) {
        editor.putInt(BORROWED_DEPT_ID, borrowed_deptId);
        editor.commit();
    }

    public int getBorrowedDeptId() {
        return pref.getInt(BORROWED_DEPT_ID, 0);
    }

    public void setDepartmentName(String departmentName) {
        editor.putString(DEPARTMENT_NAME, departmentName);
        editor.commit();
    }

    public String getDepartmentName() {
        return pref.getString(DEPARTMENT_NAME, "");
    }

    /**
     * Defaults to 0 when no year has been stored.
     */
    public void setSelectedYear(int selectedYear) {
        editor.putInt(SELECTED_YEAR, selectedYear);
        editor.commit();
    }

    public int getSelectedYear() {
        return pref.getInt(SELECTED_YEAR, 0);
    }

    public void setRegionId(int regionId) {
        editor.putInt(REGION_ID, regionId);
        editor.commit();
    }

    public int getRegionId() {
        return pref.getInt(REGION_ID, 0);
    }

    public void setFloatingButtonIsFirstClick(boolean isFirstClick) {
        editor.putBoolean(IS_FLOATING_BUTTON_FIRST_CLICK, isFirstClick);
        editor.commit();
    }

    /**
     * Reads true until setFloatingButtonIsFirstClick(false) has been committed.
     */
    public boolean getFloatingButtonIsFirstClick() {
        return pref.getBoolean(IS_FLOATING_BUTTON_FIRST_CLICK, true);
    }

    /**
     * The URL getters and setters from here down all keep strings under their own keys and return
     * "" when unset.
     */
    public void setDeptForumUrl(String deptForumUrl) {
        editor.putString(DEPT_FORUM_URL, deptForumUrl);
        editor.commit();
    }

    public String getDeptForumUrl() {
        return pref.getString(DEPT_FORUM_URL, "");
    }

    public void setVirtualLabUrl(String virtualLabUrl) {
        editor.putString(VIRTUAL_LAB_URL, virtualLabUrl);
        editor.commit();
    }

    public String getVirtualLabUrl() {
        return pref.getString(VIRTUAL_LAB_URL, "");
    }

    public void setConfAlertUrl(String confAlertUrl) {
        editor.putString(CONF_ALERT_URL, confAlertUrl);
        editor.commit();
    }

    public String getConfAlertUrl() {
        return pref.getString(CONF_ALERT_URL, "");
    }

    public void setAptiTestUrl(String aptiTestUrl) {
        editor.putString(APTI_TEST_URL, aptiTestUrl);
        editor.commit();
    }

    public String getAptiTestUrl() {
        return pref.getString(APTI_TEST_URL, "");
    }

    public void setInternshipUrl(String internshipUrl) {
        editor.putString(INTERNSHIP_URL, internshipUrl);
        editor.commit();
    }

    public String getInternshipUrl() {
        return pref.getString(INTERNSHIP_URL, "");
    }

    public void setUnivForumUrl(String univForumUrl) {
        editor.putString(UNIV_FORUM_URL, univForumUrl);
        editor.commit();
    }

    public String getUnivForumUrl() {
        return pref.getString(UNIV_FORUM_URL, "");
    }

    public void setAdvertisementUrl(String advertisementUrl) {
        editor.putString(ADVERTISEMENT_URL, advertisementUrl);
        editor.commit();
    }

    public String getAdvertisementUrl() {
        return pref.getString(ADVERTISEMENT_URL, "");
    }

    public void setNpetlUrl(String npetlUrl) {
        editor.putString(NPETL_URL, npetlUrl);
        editor.commit();
    }

    public String getNpetlUrl() {
        return pref.getString(NPETL_URL, "");
    }


    public void setUniversityImageUrl(String universityImageUrl) {
        editor.putString(UNIVERSITY_IMAGE_URL, universityImageUrl);
        editor.commit();
    }

    public String getUniversityImageUrl() {
        return pref.getString(UNIVERSITY_IMAGE_URL, "");
    }

    public void setUniversityResultUrl(String universityResultUrl) {
        editor.putString(UNIVERSITY_RESULT_URL, universityResultUrl);
        editor.commit();
    }

    public String getUniversityResultUrl() {
        return pref.getString(UNIVERSITY_RESULT_URL, "");
    }

    public void setUniversityPhotocopyUrl(String universityPhotocopyUrl) {
        editor.putString(UNIVERSITY_PHOTOCOPY_URL, universityPhotocopyUrl);
        editor.commit();
    }

    public String getUniversityPhotocopyUrl() {
        return pref.getString(UNIVERSITY_PHOTOCOPY_URL, "");
    }

    public void setUniversityHallTicketUrl(String universityHallTicketUrl) {
        editor.putString(UNIVERSITY_HALL_TICKET_URL, universityHallTicketUrl);
        editor.commit();
    }

    public String getUniversityHallTicketUrl() {
        return pref.getString(UNIVERSITY_HALL_TICKET_URL, "");
    }

    /**
     * apply queues the disk write and returns at once, so the true result says nothing about
     * whether the write succeeded.
     */
    public boolean saveDeviceToken(String token) {

        editor.putString(FIREBASE_TOKEN, token);
        editor.apply();
        return true;
    }

    /**
     * Defaults to null, unlike the other string getters, so callers must check for null before
     * using the token.
     */
    public String getDeviceToken() {
        return pref.getString(FIREBASE_TOKEN, null);
    }

    /**
     * Must finish before any getter or setter, since both pref and editor are set here.
     * getSharedPreferences returns the same instance for the same name within a process, so
     * separate PrefManager objects read and write the same data.
     */
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }
}
