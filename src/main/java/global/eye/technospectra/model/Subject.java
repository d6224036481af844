package global.eye.technospectra.model;

/**
 * Holder for a subject row: id and name.
 */
public class Subject {
    int id;
    String name;

    public Subject(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
