/*
 * Sends one JSON POST request on a background thread and reports the outcome to a GLRequestDone
 * callback on the main thread. doInBackground serializes the request payload with Gson, posts it
 * with the API token header and parses a 200 body into a GLResponse. The result map is keyed by
 * HTTP status, or by 1 when an exception is thrown. onPostExecute reads that map and calls either
 * the success or the failure callback, and skips both when requestDone is null.
 */
package io.garleren.sdk.network;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * INTERNAL Sends a HTTP POST request.
 */
public class GLPostReqAsync extends AsyncTask<GLRequest, Void, HashMap<Integer, Object>> {

    /**
     * Sent unchanged as the API_TOKEN request header.
     */
    private final String mApiToken;

    private final GLRequestDone requestDone;

    /**
     * Only affects Integer-typed targets, so it matters when expectedClass has Integer fields.
     */
    public class IntegerTypeAdapter extends TypeAdapter<Integer> {

        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // nextString also accepts numeric tokens, so both 12 and "12" read as 12, while "abc"
            // or 1.5 fall through to -1 instead of failing the whole parse.
            String value = in.nextString();
            try {
                return Integer.valueOf(value);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    public GLPostReqAsync(String apiToken, GLRequestDone requestDone) {
        this.requestDone = requestDone;
        this.mApiToken = apiToken;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected HashMap<Integer, Object> doInBackground(GLRequest... glreqs) {
        // Each branch below puts one entry: the status code with a GLResponse, the status code
        // with its message, or 1 with the exception message.
        HashMap<Integer, Object> resultHashMap = new HashMap<>();

        // Only the first request is used. An empty argument array throws here, before the try
        // block, so no failure entry is recorded.
        GLRequest glRequest = glreqs[0];
        HttpURLConnection httpURLConnection = null;

        try {
            URL url = new URL(glRequest.url);

            httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            // Both limits are 15 seconds, and either one expiring lands in the catch block as code
            // 1.
            httpURLConnection.setReadTimeout(15000);
            httpURLConnection.setConnectTimeout(15000);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            // A chunk length of 0 selects the default chunk size, so the body is streamed without
            // a Content-Length header.
            httpURLConnection.setChunkedStreamingMode(0);
            httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            httpURLConnection.setRequestProperty("Accept", "application/json");

            httpURLConnection.setRequestProperty("API_TOKEN", mApiToken);

            OutputStream os = httpURLConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

            String jsonString = new Gson().toJson(glRequest.payloadObject);

            writer.write(jsonString);

            // The body must be fully written and closed before getResponseCode, which completes
            // the request.
            writer.flush();
            writer.close();
            os.close();

            int resultCode = httpURLConnection.getResponseCode();

            // Request succeeded
            if (resultCode == HttpURLConnection.HTTP_OK) {

                BufferedReader result = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));

                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(Integer.class, new IntegerTypeAdapter());
                Gson gson = gsonBuilder.create();

                // Without a target class the body becomes a generic string-keyed map wrapped in
                // GLResponse.
                if (glRequest.expectedClass == null) {

                    Type type = new TypeToken<Map<String, Object>>() {
                    }.getType();

                    Map<String, Object> parsedResult = gson.fromJson(result, type);

                    GLResponse parsedResponse = new GLResponse(parsedResult);
                    resultHashMap.put(resultCode, parsedResponse);

                } else {

                    Object object = gson.fromJson(result, glRequest.expectedClass);

                    GLResponse parsedResponse = new GLResponse(object);
                    resultHashMap.put(resultCode, parsedResponse);
                }

                result.close();

                httpURLConnection.disconnect();

            } else {
                // Any status other than 200, including other 2xx codes, is treated as a failure.
                Log.d("GarlerenSDK", "#Server responded with status code: " + resultCode);
                resultHashMap.put(resultCode, httpURLConnection.getResponseMessage());
            }

        } catch (Exception e) {
            Log.e("GarlerenSDK", "#Failed to send HTTP POST request due to: " + e.getMessage());

            // 1 is outside the HTTP status range, so callers can tell a transport or parse failure
            // apart from a server status.
            int resultCode = 1; // generic failure

            resultHashMap.put(resultCode, e.getMessage());

        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return resultHashMap;
    }

    @Override
    protected void onPostExecute(HashMap<Integer, Object> resultHashmap) {
        super.onPostExecute(resultHashmap);

        // Success requires the 200 entry to hold a GLResponse.
        if (resultHashmap.containsKey(HttpURLConnection.HTTP_OK)
                && resultHashmap.get(HttpURLConnection.HTTP_OK) != null
                && resultHashmap.get(HttpURLConnection.HTTP_OK) instanceof GLResponse) {

            GLResponse glResponse = (GLResponse) resultHashmap.get(HttpURLConnection.HTTP_OK);

            if (this.requestDone != null) {
                this.requestDone.GLRequestSuccess(glResponse);
            }
        } else  {
            // Only the first key is reported because of the break. If the map holds two entries,
            // HashMap iteration order decides which one is reported.
            for (Integer key : resultHashmap.keySet()) {
                String result = (String) resultHashmap.get(key);
                Log.w("GarlerenSDK", "#responseFailed, with code " + key + " and result " + result);

                if (this.requestDone != null) {
                    this.requestDone.GLRequestFailed(key, result);
                }

                break;
            }
        }
    }
}
