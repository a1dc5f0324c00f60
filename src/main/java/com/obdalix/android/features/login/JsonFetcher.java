/*
 * Downloads a URL over HTTP and parses the body into a JSON array or object, blocking the calling
 * thread until the answer arrives or ten seconds pass. The request runs on OkHttp's own thread.
 * The callback writes its results into one-element arrays, and a CountDownLatch tells the waiting
 * caller that it has finished. A failed request, an unparsable body or a timeout all give null.
 */
package com.obdalix.android.features.login;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonFetcher {

    public static Object fetchJson(String jsonURL) {
        // Anonymous classes can only capture effectively final locals, so these one-element arrays
        // let the callback hand values back to the calling thread.
        InputStream[] inputStream = new InputStream[]{null};
        String[] result = new String[]{""};
        Object[] json = new Object[]{null};
        OkHttpClient client = new OkHttpClient();
        // The derived client shares the base client's connection pool. It connects within 2 s,
        // waits up to 2 s between reads and allows 4 s for writes.
        OkHttpClient bclient = client.newBuilder()
                .connectTimeout(2000, TimeUnit.MILLISECONDS)
                .readTimeout(2000, TimeUnit.MILLISECONDS)
                .writeTimeout(4000, TimeUnit.MILLISECONDS)
                .build();
        Request.Builder builder = new Request.Builder().url(jsonURL);
        Request request = builder.build();
        Call call = bclient.newCall(request);
        // The count of one is released on both failure and response, so the waiting thread wakes
        // up as soon as either happens.
        CountDownLatch answered = new CountDownLatch(1);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answered.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) {
                inputStream[0] = response.body().byteStream();
                try {
                    // readLine strips line terminators, so each line gets "\n" appended again; a
                    // body "[1]\r\n" becomes "[1]\n".
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream[0], "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null)
                        sb.append(line + "\n");

                    inputStream[0].close();
                    result[0] = sb.toString();
                } catch (Exception e) {
                    String jsonResult = "Error converting result " + e.toString();
                    response.close();
                }
                try {

                    // After trimming, a leading '[' selects JSONArray. Anything else must tokenize
                    // to an object: a bare value such as 42 fails the cast, and an empty body
                    // throws JSONException, so in both cases json[0] stays null.
                    if (result[0].trim().startsWith("["))
                        json[0] = new JSONArray(result[0]);
                    else {
                        JSONTokener tokener = new JSONTokener(result[0]);
                        json[0] = (JSONObject) (tokener.nextValue());
                    }
                } catch (JSONException | ClassCastException e) {
                    String jsonResult = "Error parsing data " + e.toString();
                }

                answered.countDown();
            }
        });
        try {
            // The boolean that await returns is ignored. On timeout the method returns whatever
            // json[0] holds, which is null if the callback has not yet stored a value.
            answered.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
        return json[0];
    }


}
