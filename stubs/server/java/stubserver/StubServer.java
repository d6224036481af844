/*
 * The server loads one JSON object at construction, and start() must run before stop(), which uses
 * the HttpServer that start() creates. Requests under /api/ go through api() to the answer()
 * switch while holding the lock on data, since view() raises view_count in place and handlers run
 * on a pooled thread each. answer() reads the body as JSON, or as URL-encoded form fields for the
 * push endpoint, then narrows table rows through find() and filter(), which compare values as
 * text, and shapes them with ok() and pick(). A thrown JSON or runtime error becomes a
 * status-false reply with HTTP 200, while an unknown endpoint gets 404. Stored submissions use
 * their own lock, and submissions() hands back a copy made from their text.
 */
package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the app's web back end: the *.php endpoints under R.string.url (/api/) and the
 * files under R.string.server_file_path (/files/). Every answer is worked out from a JSON data file
 * (rows filtered by the request's ids, notices and adverts paged by startValue, views counted) and
 * files are served from a folder. Submissions are kept in memory and readable through
 * {@link #submissions()} or GET /api/_submissions.
 */
public class StubServer {
    static final int PAGE = 5;
    static final String[] UNI_KEYS = {"id", "university_type", "name", "url_aptitude", "url_conference",
            "url_internship", "url_npetl", "url_hall_ticket", "path_university_logo", "url_photo_copy",
            "url_result", "url_virtual_lab", "url_university_forum", "status"};
    static final String[] NOTICE_KEYS = {"id", "logo", "name", "mobile", "notice_title", "published_date", "tag",
            "path_file_one", "path_file_two", "notice_description", "path_banner_one", "path_banner_two",
            "path_video_one", "path_video_two", "url_link_one", "url_link_two", "path_video_thumb_one",
            "path_video_thumb_two"};
    static final String[] ADVERT_KEYS = {"id", "path_logo_image", "advrtisers_name", "mobile", "title",
            "published_date", "description", "path_banner_image", "path_video", "url_link_one", "url_link_two",
            "path_video_thumb", "path_file_one", "path_file_two"};
    /** Keys MyFirebaseMessagingService reads besides title, message, image, action and notificationId. */
    static final String[] PUSH_KEYS = {"name", "logo", "mobile", "notice_title", "notice_description",
            "published_date", "path_banner_one", "path_banner_two", "path_video_thumb_one", "path_video_thumb_two",
            "path_video_one", "path_video_two", "path_file_one", "path_file_two", "url_link_one", "url_link_two", "tag"};
    /** The advert row keys that fill PUSH_KEYS ("" where an advert has none). */
    static final String[] PUSH_FROM_ADVERT = {"advrtisers_name", "path_logo_image", "mobile", "title", "description",
            "published_date", "path_banner_image", "", "path_video_thumb", "", "path_video", "", "path_file_one",
            "path_file_two", "url_link_one", "url_link_two", ""};

    final JSONObject data;
    final File files;
    final int port;
    final JSONArray submissions = new JSONArray();
    HttpServer server;

    /** Settings from system properties stubserver.data, stubserver.files and stubserver.port. */
    public StubServer() throws IOException, JSONException {
        this(new File(System.getProperty("stubserver.data", "stubs/server/data.json")),
                new File(System.getProperty("stubserver.files", "stubs/server/files")),
                Integer.getInteger("stubserver.port", 8765));
    }

    public StubServer(File dataFile, File files, int port) throws IOException, JSONException {
        this.data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), UTF_8));
        this.files = files;
        this.port = port;
    }

    /** Binds 127.0.0.1:port (BindException if taken) and starts serving. */
    public StubServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::api);
        server.createContext("/files/", this::file);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Every stored submission: the request body plus "endpoint". */
    public JSONArray submissions() throws JSONException {
        synchronized (submissions) {
            return new JSONArray(submissions.toString());
        }
    }

    void api(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/api/".length());
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        JSONObject answer;
        try {
            synchronized (data) {
                answer = answer(name, body);
            }
        } catch (JSONException | RuntimeException e) {
            answer = new JSONObject(Map.of("status", false, "msg", "Bad request: " + e));
        }
        String text = answer != null ? answer.toString() : "{\"status\":false,\"msg\":\"No such endpoint\"}";
        send(ex, answer != null ? 200 : 404, "application/json; charset=utf-8", text.getBytes(UTF_8));
    }

    void file(HttpExchange ex) throws IOException {
        File f = new File(files, URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/files/".length()), "UTF-8"));
        if (!f.isFile()) {
            send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
            return;
        }
        String n = f.getName();
        send(ex, 200, n.endsWith(".png") ? "image/png" : n.endsWith(".pdf") ? "application/pdf"
                : n.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", Files.readAllBytes(f.toPath()));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    JSONObject answer(String name, String body) throws JSONException, IOException {
        boolean form = name.equals("wGetNoticeOrAdvNotificationDetails.php");
        JSONObject req = form ? form(body) : body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        List<JSONObject> rows;
        switch (name) {
            case "getUniversities.php":
                rows = new ArrayList<>();
                for (JSONObject u : rows("universities")) {
                    if (!u.optString("university_type").matches("[12]")) rows.add(u);
                }
                return ok(1, rows, "No universities found", UNI_KEYS);
            case "getDistricts.php":
                return ok(3, districtsOf(find("colleges", req, "uniId=univId")), "No districts found", "id", "name");
            case "getAutoUniDistricts.php":
                return ok(3, districtsOf(find("universities", req, "university_type=uniType")), "No districts found", "id", "name");
            case "saveUniClgNotAvailableData.php":
                return store(name, req, 2);
            case "updateUninstallStatus.php":
                return store(name, req, 1);
            case "getColleges.php":
                return ok(1, find("colleges", req, "uniId=univId", "districtId"), "No colleges found",
                        "id", "name", "region_id", "active_deactive", "path_college_logo", "status");
            case "getAutonomousColleges.php":
                rows = find("universities", req, "university_type=uniType");
                if (!req.optString("districtId").equals("0")) rows = filter(rows, req, "districtId");
                return ok(1, rows, "No institutes found", UNI_KEYS);
            case "getDepartments.php":
                return ok(1, find("departments", req, "uniId", "collegeId"), "No departments found",
                        "id", "borrowed_dept_id", "name", "url_dept_forum");
            case "getAboutUniversity.php":
                return ok(1, having(find("universities", req, "id=uniId"), "about"), "No details available",
                        "name", "about", "path_banner_image");
            case "getPhotocopyDesc.php":
                return ok(1, having(find("universities", req, "id=uniId"), "photo_copy_description"),
                        "No photocopy details available", "photo_copy_description");
            case "getSubjects.php":
                return ok(1, find("subjects", req, "uniId", "deptId", "collegeId", "semId"), "No subjects found",
                        "id", "name", "semister_name");
            case "getSyllabus.php":
                return ok(1, having(subject(req), "syllabus"), "Syllabus not available", "syllabus");
            case "getQuesPaperYears.php":
                return ok(2, byDate(papers(req, "questionPapers")), "Question papers not available", "label", "date");
            case "getQuestionPaper.php":
                return ok(1, filter(papers(req, "questionPapers"), req, "date"), "Question paper not available",
                        "url_pdf", "url_mcq_question_paper", "url_sample_answer_pdf", "url_model_answer_marking_scheam");
            case "getUnitwiseQuesYears.php":
                return unitwiseYears(byDate(papers(req, "unitwiseQuestions")));
            case "getUnitwiseQuestions.php":
                rows = new ArrayList<>();
                for (JSONObject q : byDate(filter(papers(req, "unitwiseQuestions"), req, "unit_or_chapter_no=unit"))) {
                    String date = q.optString("date");
                    if (date.compareTo(req.optString("fromDate")) >= 0 && date.compareTo(req.optString("toDate")) <= 0) rows.add(q);
                }
                return ok(1, rows, "No questions found", "question", "marks", "label");
            case "getNotices.php":
                rows = new ArrayList<>();
                for (JSONObject n : rows("notices")) {
                    String[] scope = {null, "uniId", "regionId", "collegeId", "deptId"};
                    String s = scope[Integer.parseInt(n.optString("tag"))];
                    if (s == null || n.optString(s).equals(req.optString(s))) rows.add(n);
                }
                return ok(1, page(rows, req), "No more notices", NOTICE_KEYS);
            case "getAdvertises.php":
                return ok(1, page(rows("advertises"), req), "No more advertisements", ADVERT_KEYS);
            case "getNoticeById.php":
                return view(find("notices", req, "id=noticeId"));
            case "getAdvertiseById.php":
                return view(find("advertises", req, "id=noticeId"));
            case "wGetNoticeOrAdvNotificationDetails.php":
                return pushDetails(req);
            case "_submissions":
                return new JSONObject().put("status", true).put("data", submissions());
            default:
                return null;
        }
    }

    List<JSONObject> rows(String table) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray a = data.optJSONArray(table);
        for (int i = 0; a != null && i < a.length(); i++) rows.add(a.getJSONObject(i));
        return rows;
    }

    /** Rows of table whose keys equal the request's; "rowKey=reqKey" when the names differ. Compared as text. */
    List<JSONObject> find(String table, JSONObject req, String... keys) throws JSONException {
        return filter(rows(table), req, keys);
    }

    static List<JSONObject> filter(List<JSONObject> rows, JSONObject req, String... keys) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            boolean match = true;
            for (String k : keys) {
                String[] p = k.split("=");
                match &= row.optString(p[0]).equals(String.valueOf(req.opt(p[p.length - 1])));
            }
            if (match) out.add(row);
        }
        return out;
    }

    static List<JSONObject> having(List<JSONObject> rows, String key) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) if (!row.optString(key).isEmpty()) out.add(row);
        return out;
    }

    static List<JSONObject> byDate(List<JSONObject> rows) {
        rows.sort(Comparator.comparing(r -> r.optString("date")));
        return rows;
    }

    /** The subject the request names, if it belongs to the request's university, department, college and semester. */
    List<JSONObject> subject(JSONObject req) throws JSONException {
        return find("subjects", req, "id=subjectId", "uniId", "deptId", "collegeId", "semId");
    }

    /** Rows of table for the request's subject. */
    List<JSONObject> papers(JSONObject req, String table) throws JSONException {
        return subject(req).isEmpty() ? new ArrayList<>() : find(table, req, "subjectId");
    }

    List<JSONObject> districtsOf(List<JSONObject> holders) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : rows("districts")) {
            if (!filter(holders, d, "districtId=id").isEmpty()) out.add(d);
        }
        return out;
    }

    /** Rows with id above startValue, in id order, PAGE at a time. */
    static List<JSONObject> page(List<JSONObject> rows, JSONObject req) {
        long start = req.optLong("startValue", -1);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) if (r.optLong("id") > start) out.add(r);
        out.sort(Comparator.comparingLong(r -> r.optLong("id")));
        return out.subList(0, Math.min(PAGE, out.size()));
    }

    JSONObject unitwiseYears(List<JSONObject> questions) throws JSONException {
        if (questions.isEmpty()) return fail("Unit wise questions not available");
        Map<String, JSONObject> years = new LinkedHashMap<>();
        Map<String, JSONObject> units = new LinkedHashMap<>();
        for (JSONObject q : questions) {
            years.put(q.optString("date"), pick(q, "label", "date"));
            units.put(q.optString("unit_or_chapter_no"), pick(q, "unit_or_chapter_no"));
        }
        List<String> unitNames = new ArrayList<>(units.keySet());
        unitNames.sort(null);
        JSONArray unitRows = new JSONArray();
        for (String u : unitNames) unitRows.put(units.get(u));
        return answer(3, new JSONArray().put(new JSONArray(years.values())).put(unitRows));
    }

    JSONObject view(List<JSONObject> rows) throws JSONException {
        if (rows.isEmpty()) return fail("Not found");
        JSONObject row = rows.get(0);
        row.put("view_count", row.optInt("view_count") + 1);
        return ok(1, rows, null, "view_count");
    }

    JSONObject store(String endpoint, JSONObject req, int n) throws JSONException {
        synchronized (submissions) {
            submissions.put(new JSONObject(req.toString()).put("endpoint", endpoint));
        }
        return answer(n, new JSONArray());
    }

    JSONObject pushDetails(JSONObject f) throws JSONException {
        String id = f.optString("NotificationId");
        JSONObject d = new JSONObject().put("title", f.optString("title")).put("message", f.optString("message"))
                .put("image", f.optString("image_url")).put("action", f.optString("activityAction"))
                .put("notificationId", id);
        for (String k : PUSH_KEYS) d.put(k, "");
        if (!id.equals("Not Selected")) {
            boolean notice = f.optString("activityAction").equalsIgnoreCase("Notice");
            List<JSONObject> rows = find(notice ? "notices" : "advertises", f, "id=NotificationId");
            if (rows.isEmpty()) return fail("Not found");
            for (int i = 0; i < PUSH_KEYS.length; i++) {
                d.put(PUSH_KEYS[i], rows.get(0).optString(notice ? PUSH_KEYS[i] : PUSH_FROM_ADVERT[i]));
            }
        }
        return new JSONObject().put("data", d);
    }

    static JSONObject form(String body) throws IOException, JSONException {
        JSONObject f = new JSONObject();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            f.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return f;
    }

    /** {"status":true,"volleyCallStatus":n,"data":[rows with keys]}, or the failure msg when no rows. */
    static JSONObject ok(int n, List<JSONObject> rows, String msg, String... keys) throws JSONException {
        if (rows.isEmpty()) return fail(msg);
        JSONArray out = new JSONArray();
        for (JSONObject r : rows) out.put(pick(r, keys));
        return answer(n, out);
    }

    /** The keys of row; a key the row lacks comes out as "". */
    static JSONObject pick(JSONObject row, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, row.has(k) ? row.get(k) : "");
        return o;
    }

    static JSONObject answer(int n, JSONArray rows) throws JSONException {
        return new JSONObject().put("status", true).put("volleyCallStatus", n).put("data", rows);
    }

    static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("status", false).put("msg", msg);
    }
}
