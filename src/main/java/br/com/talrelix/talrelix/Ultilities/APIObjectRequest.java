package br.com.talrelix.talrelix.Ultilities;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class APIObjectRequest extends JsonObjectRequest implements Response.ErrorListener {

    /** Default maximum number of retries for request. */
    public static final int DEFAULT_MAX_RETRIES = 1;

    /**
     *
     * request timeout in milliseconds
     */
    public static final int REQUEST_TIMEOUT_MS = 10 * 1000;

    /**
     * a common content type for http requests
     */
    protected static final String TYPE_UTF8_CHARSET = "charset=UTF-8";

    /** logging tag. */
    protected static final String LOG_TAG = APIObjectRequest.class.getName();

    private Context context;

    /**
     * Http request.
     * @param context android context.
     * @param method request method.
     * @param url request url.
     * @param jsonRequest request entity.
     * @param listener response listener.
     * @param errorListener error listener.
     */
    public APIObjectRequest(final Context context,
                            final int method,
                            final String url,
                            final JSONObject jsonRequest,
                            final Response.Listener<JSONObject> listener,
                            final Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.setRetryPolicy(new CustomRetryPolicy(REQUEST_TIMEOUT_MS, 0, 1.0F));
        this.context = context;
    }


    /**
     * Prints an empty line on response error.
     * @param error network error.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.println();
    }
}
