package global.eye.technospectra.database;

/**
 * One photo-note group, a row of the NoteGroups table; the thumbnail is the path of its first
 * image, null when it has none.
 */
public class NoteGroup {
    int id;
    String title;
    String desc;
    String date;
    String thumbnail;

    public NoteGroup() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
