package global.eye.technospectra.utils.volley;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Callback for VolleyService: the JSON answer or the error of a request, tagged with the request
 * type the caller passed.
 */
public interface IResult {
    void notifySuccess(String requestType, JSONObject response);

    void notifyError(String requestType, VolleyError error);
}
