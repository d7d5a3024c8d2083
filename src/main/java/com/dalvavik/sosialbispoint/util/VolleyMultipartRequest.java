/*
 * Volley request whose body is built by hand: each non-null string parameter and each file part
 * with content becomes one part opened by the boundary, followed by a closing boundary line.
 * Subclasses override getParams and getByteData to supply content. On success the raw
 * NetworkResponse reaches the listener unparsed, with a cache entry taken from its headers.
 */
package com.dalvavik.sosialbispoint.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

// Sends getParams() and getByteData() as one multipart/form-data body
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * Fixed per request: the same string goes in the Content-Type header and between parts, so it
     * must not be regenerated per call.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    // the files to send, by field name
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Null means no file parts, and getBody skips that loop.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Volley's default getParams gives null, which skips the string parts.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        // For key "title" and value "Shop" this writes --boundary, then
                        // Content-Disposition: form-data; name="title", a blank line, Shop and
                        // CRLF.
                        writePart(bos, "name=\"" + entry.getKey() + "\"\r\n",
                                entry.getValue().getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    if (part.content != null) {
                        writePart(bos, "name=\"" + entry.getKey() + "\"; filename=\"" + part.fileName
                                + "\"\r\nContent-Type: application/octet-stream\r\n", part.content);
                    }
                }
            }
            // The closing delimiter is the boundary with a trailing "--".
            bos.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so the stream's IOException is rewrapped.
            throw new AuthFailureError(e.getMessage());
        }
        return bos.toByteArray();
    }

    private void writePart(ByteArrayOutputStream bos, String disposition, byte[] content) throws IOException {
        bos.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n")
                .getBytes(StandardCharsets.UTF_8));
        bos.write(content);
        bos.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // No parsing: the listener gets status, headers and bytes as received.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /**
     * Its private fields are read directly by getBody, which a nested class allows.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }
}
