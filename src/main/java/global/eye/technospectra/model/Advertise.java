package global.eye.technospectra.model;

/**
 * Holder for one advert. The no-arg constructor leaves the id at 0 and every string null.
 */
public class Advertise {
    /**
     * The server id; the advert list pages by the largest id received so far.
     */
    long adId;
    String logo;
    String name;
    String mobile;
    String title;
    String date;
    String descr;
    String imgUrl;
    String videoUrl;
    String hyperlink1, hyperlink2;
    String thumbnail;
    String file1Url, file2Url;

    public Advertise() {
    }

    /**
     * Every parameter after the id is a String, so callers must keep exactly this order.
     */
    public Advertise(int adId, String logo, String name, String mobile, String title, String date, String descr, String imgUrl, String videoUrl, String hyperlink1, String hyperlink2, String thumbnail, String file1Url, String file2Url) {
        this.adId = adId;
        this.logo = logo;
        this.name = name;
        this.mobile = mobile;
        this.title = title;
        this.date = date;
        this.descr = descr;
        this.imgUrl = imgUrl;
        this.videoUrl = videoUrl;
        this.hyperlink1 = hyperlink1;
        this.hyperlink2 = hyperlink2;
        this.thumbnail = thumbnail;
        this.file1Url = file1Url;
        this.file2Url = file2Url;
    }

    public long getAdId() {
        return adId;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getDescr() {
        return descr;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getHyperlink1() {
        return hyperlink1;
    }

    public String getHyperlink2() {
        return hyperlink2;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getFile1Url() {
        return file1Url;
    }

    public String getFile2Url() {
        return file2Url;
    }
}
