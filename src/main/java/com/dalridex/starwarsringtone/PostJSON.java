/*
 * Posts a form body with OkHttp and returns the reply body as a string. The call is synchronous,
 * so it has to run off the main thread.
 */
package com.dalridex.starwarsringtone;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PostJSON {
    OkHttpClient client = new OkHttpClient();

    public String postJSONRequest(String url, RequestBody bodyForm) throws IOException {

        Request request = new Request.Builder()
                .url(url)
                .post(bodyForm)
                .build();
        // Blocks until a reply arrives. A reply with any status still returns its body, and a
        // transport failure throws IOException to the caller.
        Response response = client.newCall(request).execute();
        String jsonData = response.body().string();
        System.out.println("postJSONRequest response.body : " + jsonData);
        return jsonData;

    }

}
