package global.eye.technospectra.utils.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * Posts a JSON body to a URL with Volley and hands the JSON answer, or the error, to the callback
 * given at construction.
 */
public class VolleyService {
    IResult mResultCallback;
    Context mContext;

    public VolleyService(IResult resultCallback, Context context) {
        mResultCallback = resultCallback;
        mContext = context;
    }

    /**
     * A null body sends an empty POST.
     */
    public void postDataVolley(final String requestType, String url, JSONObject sendObj) {
        JsonObjectRequest jsonObj = new JsonObjectRequest(Request.Method.POST, url, sendObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mResultCallback.notifySuccess(requestType, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mResultCallback.notifyError(requestType, error);
            }
        });
        Volley.newRequestQueue(mContext).add(jsonObj);
    }
}
