/*
 * Holds one notification record as plain mutable fields with a no-arg constructor and a getter and
 * setter for each field. Nothing is validated or defaulted. The fields are package-private, so
 * classes in the database package can also assign them without the setters.
 */
package global.eye.technospectra.database;

/**
 * One stored push notification, a row of the notifications table. Every string starts null and
 * the ids at 0 until DatabaseHelper or the messaging service fills them.
 */
public class Notification {
    /**
     * The local row id (notifications.id).
     */
    int id;
    /**
     * The server's notice or advert id.
     */
    int notificationId;
    /**
     * The strings from here down are kept exactly as set, null included; this class never trims,
     * parses or checks them.
     */
    String name;
    String title;
    String mobile;
    String noticeTitle;
    String desc;
    String tag;
    /**
     * "not clicked" until the user opens it, then "clicked".
     */
    String status;
    String action;
    String logo;
    /**
     * publishDate is held as text, so sorting or comparing by it is left to whoever reads it.
     */
    String publishDate;
    /**
     * The media, file and link fields come in numbered pairs. Each slot is set and read on its
     * own, so one slot of a pair can be null while the other is filled.
     */
    String img1;
    String img2;
    String thumbnail1;
    String thumbnail2;
    String video1;
    String video2;
    String file1;
    String file2;
    String hyperlink1;
    String hyperlink2;
    /**
     * When the row was stored, as SQLite's CURRENT_TIMESTAMP text.
     */
    String timestamp;

    public Notification() {
    }

    /**
     * This is the local row id; getNotificationId is the one that carries the server's id.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Any string is accepted here, so keeping to the two values described on the field is up to
     * the caller.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getThumbnail1() {
        return thumbnail1;
    }

    public void setThumbnail1(String thumbnail1) {
        this.thumbnail1 = thumbnail1;
    }

    public String getThumbnail2() {
        return thumbnail2;
    }

    public void setThumbnail2(String thumbnail2) {
        this.thumbnail2 = thumbnail2;
    }

    public String getVideo1() {
        return video1;
    }

    public void setVideo1(String video1) {
        this.video1 = video1;
    }

    public String getVideo2() {
        return video2;
    }

    public void setVideo2(String video2) {
        this.video2 = video2;
    }

    public String getFile1() {
        return file1;
    }

    public void setFile1(String file1) {
        this.file1 = file1;
    }

    public String getFile2() {
        return file2;
    }

    public void setFile2(String file2) {
        this.file2 = file2;
    }

    public String getHyperlink1() {
        return hyperlink1;
    }

    public void setHyperlink1(String hyperlink1) {
        this.hyperlink1 = hyperlink1;
    }

    public String getHyperlink2() {
        return hyperlink2;
    }

    public void setHyperlink2(String hyperlink2) {
        this.hyperlink2 = hyperlink2;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Stored as the text it is given; this class does no date parsing.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
