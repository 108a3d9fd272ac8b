/*
 * Every request is built from the saved base URL and token plus a JSON body, and goes through one
 * Volley queue on the lazily created single instance. sentRequest wraps each request in a
 * StringRequest whose two listeners turn the reply into a MessageEvent. The queue hands the
 * request to UrlConnectionNetwork, which does the HTTP exchange with HttpURLConnection and throws
 * ServerError for any status outside 2xx. Because of that, the error listener still receives the
 * server's body for error replies. There is no cache and only one attempt.
 */
package com.eltavan.ish7anli.Data.Remote;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.eltavan.ish7anli.Data.Local.SharedPreference;
import com.eltavan.ish7anli.Helper.RequestType;
import com.eltavan.ish7anli.Helper.ResponseStatus;
import com.eltavan.ish7anli.Helper.TagMethode;
import com.eltavan.ish7anli.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends every API request through one Volley queue and posts each reply on the default EventBus
 * as a MessageEvent carrying the reply body, the request's tag and Success or Failure. Volley
 * delivers on the main thread, so the events are posted there.
 */
public class APIClient {

    /**
     * Used while no base URL has been saved. Paths are relative ("customer_login", "ar/city"),
     * so a base URL ends with "/".
     */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8000/api/";
    /**
     * Created by the first getInstance call; later calls return this instance whatever context
     * they pass.
     */
    private static APIClient apiClientInstance = null;
    private Context context;
    private RequestQueue requestQueue;

    private APIClient(Context context) {
        // Keeping the application context means the single instance does not hold on to the
        // Activity that first asked for it.
        this.context = context.getApplicationContext();
        // NoCache sends every request to the network. The queue is started here, so added requests
        // run without a further call.
        requestQueue = new RequestQueue(new NoCache(), new UrlConnectionNetwork());
        requestQueue.start();
    }

    public static APIClient getInstance(Context context) {
        if (apiClientInstance == null) {
            apiClientInstance = new APIClient(context);
        }
        return apiClientInstance;
    }

    /**
     * @param method Volley's Request.Method number: 0 GET, 1 POST, 3 DELETE, 7 PATCH
     * @param body   a JSON object string, or null for no body
     */
    public void sentRequest(String path, int method, RequestType requestType, final String body, final TagMethode tag) {
        // The base URL and token are read again for each request, so a newly saved value applies
        // to the next call without rebuilding the client.
        SharedPreference preference = SharedPreference.getInstance(context);
        String baseUrl = preference.getBaseUrl();
        if (baseUrl == null || baseUrl.equals("null")) {
            baseUrl = DEFAULT_BASE_URL;
        }
        // The token is captured when the request is queued, and getHeaders puts it into the header
        // map later.
        final String token = preference.getToken();
        StringRequest request = new StringRequest(method, baseUrl + path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        EventBus.getDefault().post(new MessageEvent(response, tag, ResponseStatus.Success));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // data stays null when no reply arrived (a NoConnectionError has no
                        // networkResponse). For a ServerError, such as a 422 with a JSON body, the
                        // body is decoded as UTF-8 so the handlers can read the server's message.
                        String data = null;
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            data = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                        }
                        EventBus.getDefault().post(new MessageEvent(data, tag, ResponseStatus.Failure));
                    }
                }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // UTF-8 as the server sends; no cache entry (the queue has no cache).
                return Response.success(new String(response.data, StandardCharsets.UTF_8), null);
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // A null body makes UrlConnectionNetwork skip the output stream and the
                // Content-Type header, as GET and DELETE calls need.
                return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                // Stored as "Bearer <access_token>".
                headers.put("Authorization", token);
                return headers;
            }
        };
        // One attempt: a repeated POST would create a second record.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        // The queue runs the request on its own network thread; the listeners above fire later.
        requestQueue.add(request);
    }

    /**
     * Volley Network on HttpURLConnection. Volley 1.0.19's own BasicNetwork/HurlStack need the
     * org.apache.http classes, which Android no longer ships.
     */
    private static class UrlConnectionNetwork implements Network {

        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            // The start time is used to report the network time in the NetworkResponse.
            long start = System.currentTimeMillis();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                // Both timeouts come from the retry policy, so each phase (connecting and reading)
                // may take up to 30000 ms.
                connection.setConnectTimeout(request.getTimeoutMs());
                connection.setReadTimeout(request.getTimeoutMs());
                connection.setUseCaches(false);
                // The headers must be set before getOutputStream or getResponseCode opens the
                // connection, because request properties cannot change after that.
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                setMethod(connection, methodName(request.getMethod()));
                byte[] body = request.getBody();
                if (body != null) {
                    // setDoOutput is required before getOutputStream can be called, and
                    // Content-Type is sent only when there is a body.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                }
                int status = connection.getResponseCode();
                // For status 400 and above, getInputStream throws, so the error stream is read to
                // keep the server's error body. That stream may be null, which readAll handles.
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] data = readAll(in);
                Map<String, String> headers = new HashMap<>();
                // The status line appears with a null key and is skipped. A header with several
                // values keeps only its first value.
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        headers.put(header.getKey(), header.getValue().get(0));
                    }
                }
                NetworkResponse response = new NetworkResponse(status, data, headers, false,
                        System.currentTimeMillis() - start);
                // A reply such as 401 becomes a ServerError that carries the full response, so the
                // error listener sees its data and posts Failure.
                if (status < 200 || status > 299) {
                    throw new ServerError(response);
                }
                return response;
            } catch (IOException e) {
                // Connection failures and timeouts are IOExceptions and become NoConnectionError,
                // which reaches the handlers as Failure with null data.
                throw new NoConnectionError(e);
            } finally {
                // The connection is released on every path, including when a ServerError is
                // thrown.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private static String methodName(int method) {
            // For example, Request.Method.PATCH (7) gives "PATCH". Any code not listed, including
            // GET (0), is sent as "GET".
            switch (method) {
                case Request.Method.POST:
                    return "POST";
                case Request.Method.PUT:
                    return "PUT";
                case Request.Method.DELETE:
                    return "DELETE";
                case Request.Method.PATCH:
                    return "PATCH";
                default:
                    return "GET";
            }
        }

        /**
         * Android's HttpURLConnection accepts PATCH; the JDK's (used when the app runs on a JVM)
         * does not, so there PATCH goes as POST with the X-HTTP-Method-Override header.
         */
        private static void setMethod(HttpURLConnection connection, String method) throws IOException {
            try {
                connection.setRequestMethod(method);
            } catch (ProtocolException e) {
                connection.setRequestProperty("X-HTTP-Method-Override", method);
                connection.setRequestMethod("POST");
            }
        }

        /**
         * A null stream gives an empty array, so a reply without a body still produces a
         * NetworkResponse.
         */
        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
            return out.toByteArray();
        }
    }
}
