/*
 * Sends one HTTP call through a shared OkHttp client and turns the reply into a Gson-built object,
 * a raw string, or a file on disk. Every public method goes through call, which builds the URL,
 * form or multipart body from the map and params, attaches CacheUtil's cache, and throws on a
 * non-2xx status. Each public method catches any failure, logs it with the address, and returns a
 * fallback instead: an empty T, null, or 1.
 */
package com.solmelio.gansu.common.net.request;

import com.google.gson.Gson;
import com.solmelio.gansu.common.net.download.progress.ProgressHolder;
import com.solmelio.gansu.common.net.request.model.RequestMethod;
import com.solmelio.gansu.common.net.request.model.RequestParam;
import com.solmelio.gansu.common.utils.LogUtil;
import com.solmelio.gansu.dao.cache.CacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiRequest {

    /**
     * Shared by all instances; call derives a per-call copy with newBuilder, which reuses this
     * client's connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;

    public ApiRequest(String url, ApiConfig config) {
        // Any address starting with http, https included, is kept as is; others are appended to
        // the base, so a base ending in / plus json/home.json gives the base followed by
        // json/home.json.
        this.url = url.startsWith("http") ? url : config.getBaseUrl() + url;
    }

    public RequestParam param(String name, Object value) {
        return new RequestParam(name, value);
    }

    /** The JSON reply as a T; when the call fails, an empty T, whose _success is false. */
    public <T> T request(Class<T> type, RequestMethod method, Map<String, ?> map, RequestParam... params) {
        try (Response response = call(url, method, map, params)) {
            // string() reads the whole body; Gson returns null for an empty body, which falls
            // through to the empty T below.
            T result = new Gson().fromJson(response.body().string(), type);
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
            LogUtil.print("ApiRequest " + url + " " + e);
        }
        // Parsing {} yields a T with every field at its default, so a CommonResponse subclass
        // comes back with _success false.
        return new Gson().fromJson("{}", type);
    }

    /**
     * path is appended to url with no separator added; the body text is returned, or null on any
     * failure.
     */
    public String request(String path, RequestMethod method) {
        try (Response response = call(url + path, method, null)) {
            return response.body().string();
        } catch (Exception e) {
            LogUtil.print("ApiRequest " + url + path + " " + e);
            return null;
        }
    }

    /** Downloads into the param "file", reporting to "callback"; 0 on success, else 1 and no file. */
    public int execute(String path, RequestMethod method, RequestParam... params) {
        // Params are read by name: the one named file gives the target, any other non-null value
        // is cast to a listener, and the last of each wins; with no listener the no-op stays.
        File file = null;
        ProgressHolder.ProgressListener listener = (read, total, done) -> { };
        for (RequestParam param : params) {
            if (param.name.equals("file")) {
                file = (File) param.value;
            } else if (param.value != null) {
                listener = (ProgressHolder.ProgressListener) param.value;
            }
        }
        try (Response response = call(url + path, method, null);
             InputStream in = response.body().byteStream();
             OutputStream out = new FileOutputStream(file)) {
            long total = response.body().contentLength();
            long read = 0;
            byte[] buffer = new byte[8192];
            // Each chunk of up to 8192 bytes is written and reported as not done, then one done
            // report follows, so a 29-byte body read in one chunk gives 29/29 false, then 29/29
            // true; total is -1 when the server sends no length.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                read += n;
                listener.update(read, total, false);
            }
            listener.update(read, total, true);
            return 0;
        } catch (Exception e) {
            LogUtil.print("ApiRequest " + url + path + " " + e);
            // Removes what was written so far, so a failed download leaves no partial file.
            file.delete();
            return 1;
        }
    }

    /**
     * Builds all three encodings of map and picks one by method: GET and DOWNLOAD send the map as
     * query parameters, POST sends it as a form body to the bare address, and POSTFILE sends it
     * with the files as multipart.
     */
    private Response call(String address, RequestMethod method, Map<String, ?> map, RequestParam... params) throws IOException {
        HttpUrl.Builder httpUrl = HttpUrl.get(address).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (map != null) {
            map.forEach((key, value) -> {
                httpUrl.addQueryParameter(key, String.valueOf(value));
                form.add(key, String.valueOf(value));
                multipart.addFormDataPart(key, String.valueOf(value));
            });
        }
        // Every param value must be a File, sent with no media type; any other type throws
        // ClassCastException, which the public methods catch.
        for (RequestParam param : params) {
            File file = (File) param.value;
            multipart.addFormDataPart(param.name, file.getName(), RequestBody.create(file, null));
        }
        Request.Builder request = new Request.Builder().url(httpUrl.build());
        if (method == RequestMethod.POST) {
            request.url(address).post(form.build());
        } else if (method == RequestMethod.POSTFILE) {
            request.url(address).post(multipart.build());
        }
        OkHttpClient client = CLIENT.newBuilder().cache(CacheUtil.getCache()).build();
        Response response = client.newCall(request.build()).execute();
        // isSuccessful covers codes 200 to 299; anything else closes the body and becomes an
        // IOException such as HTTP 404, so callers only receive successful responses.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code());
        }
        return response;
    }
}
