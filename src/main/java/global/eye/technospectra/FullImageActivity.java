package global.eye.technospectra;

/**
 * Full-screen view of a photo-note image: extra "path" is a file path, which NAFullImage loads
 * as it loads a URL. Its one caller (NoteDetailActivity) passes "showMenu" false and expects no
 * result, so no menu is offered.
 */
public class FullImageActivity extends NAFullImage {
}
