/*
 * Holds one notice for display: who posted it (logo, name, mobile), its title, date, description
 * and tag, and up to two each of images, videos, links, files and thumbnails. Every field is a
 * string except the long id. The two constructors fill either the text fields only or everything
 * but viewCount, and setters fill the rest. Nothing is checked or derived, so each getter returns
 * exactly what was last stored.
 */
package global.eye.technospectra.model;

public class Notice {

    String logo;
    String name;
    long noticeId;
    String date;
    String img_url1,img_url2;
    String video_url1,video_url2;
    String hyperlink1,hyperlink2;
    String file1_url,file2_url;
    String descr;
    String title;
    String thumbnail1,thumbnail2;
    /**
     * Kept as a String, not a number, and set only through setViewCount, since neither constructor
     * takes it.
     */
    String viewCount;
    /**
     * Starts as an empty string, so getMobile returns "" rather than null for objects built with
     * the no-arg or short constructor.
     */
    String mobile="";
    String tag;



    /**
     * Leaves every field null except mobile, which keeps its empty-string start.
     */
    public Notice() {

    }

    /**
     * Fills only the text fields; every media, link, file, thumbnail and view-count field stays
     * null, so readers of those getters must allow for null.
     */
    public Notice(long noticeId, String logo, String name, String title, String date, String descr,String tag) {
        this.noticeId = noticeId;
        this.logo = logo;
        this.name = name;
        this.title=title;
        this.date = date;
        this.descr=descr;
        this.tag=tag;

    }
    /**
     * Parameter order differs from field order: mobile comes fourth, right after name, followed by
     * title, date, tag, the two file URLs and descr, and only then the images, videos, hyperlinks
     * and thumbnails in pairs. Because all of these are Strings, a wrong order still compiles and
     * silently swaps values.
     */
    public Notice(long noticeId, String logo, String name,String NoticeMobile, String title, String date, String tag, String file1_url, String file2_url, String descr, String img_url1,String img_url2,String video_url1,String video_url2, String hyperlink1, String hyperlink2, String thumbnail1, String thumbnail2) {
        this.noticeId = noticeId;
        this.logo = logo;
        this.name = name;
        this.mobile=NoticeMobile;
        this.title = title;
        this.date = date;
        this.tag = tag;
        this.file1_url = file1_url;
        this.file2_url = file2_url;
        this.descr = descr;
        this.img_url1 = img_url1;
        this.img_url2 = img_url2;
        this.video_url1 = video_url1;
        this.video_url2 = video_url2;
        this.hyperlink1 = hyperlink1;
        this.hyperlink2 = hyperlink2;
        this.thumbnail1 = thumbnail1;
        this.thumbnail2 = thumbnail2;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The file accessors are named getFile1Url and setFile1Url while the field is file1_url, and
     * the setter's parameter named image_url1 still writes file1_url, not an image field.
     */
    public String getFile1Url() {
        return file1_url;
    }

    public void setFile1Url(String image_url1) {
        this.file1_url = image_url1;
    }

    public String getFile2Url() {
        return file2_url;
    }

    public void setFile2Url(String image_url2) {
        this.file2_url = image_url2;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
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

    public String getImg_url1() {
        return img_url1;
    }

    public void setImg_url1(String img_url1) {
        this.img_url1 = img_url1;
    }

    public String getImg_url2() {
        return img_url2;
    }

    public void setImg_url2(String img_url2) {
        this.img_url2 = img_url2;
    }

    public String getVideo_url1() {
        return video_url1;
    }

    public void setVideo_url1(String video_url1) {
        this.video_url1 = video_url1;
    }

    public String getVideo_url2() {
        return video_url2;
    }

    public void setVideo_url2(String video_url2) {
        this.video_url2 = video_url2;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
