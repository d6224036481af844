package global.eye.technospectra.database;

/**
 * One image of a photo-note group, a row of NoteGroupImages: id is sr_id, headId the group id,
 * imgPath the file path. Id 0 marks the "add image" tile.
 */
public class NoteImages {
    int id;
    int headId;
    String imgPath;

    public NoteImages() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHeadId() {
        return headId;
    }

    public void setHeadId(int headId) {
        this.headId = headId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
