/*
 * Static HTTP helpers built on one shared OkHttpClient. They cover GET with query parameters, form
 * and JSON posts, multipart uploads whose file parts get a fixed or guessed MIME type, and a
 * streaming file download with percentage progress. Every call runs synchronously on the caller's
 * thread. Most methods return the response body text, or the exception message in its place, so
 * error text and body text share one return value. The form and JSON posts throw an Exception
 * carrying a message, and download reports a non-2xx status as false.
 */
package com.weltalor.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSON;
import com.weltalor.encryption.VerifyUtils;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class WebServiceHandler {

    public final static int GET = 1;
    public final static int POST = 2;


    /**
     * One client serves every method, so they all share its connection pool and timeouts: 100
     * seconds to connect and 30 seconds between reads.
     */
    private static final OkHttpClient client = new OkHttpClient().newBuilder()
            .connectTimeout(100, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Despite the name, this holds "image/jpg", and appImagePost and imagePost use it for every
     * file part whatever the file's real type.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpg");


    public static String get(String url, Map<String, String> params) {


        String responseStr = null;
        try {
            // HttpUrl.parse returns null for a string it cannot parse as an http or https URL. The
            // resulting NullPointerException is not an IOException, so the catch below does not
            // handle it.
            HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // addQueryParameter percent-encodes names and values, so an entry q -> "a b"
                    // becomes ?q=a%20b. Entries are appended in the map's iteration order.
                    urlBuilder.addQueryParameter(param.getKey(), param.getValue());
                }
            }

            Request.Builder builder = new Request.Builder();
            Request request = builder.url(urlBuilder.build()).build();
            Response response = client.newCall(request).execute();
            // The body is read for any status code, so a 404 or 500 page comes back just like a
            // success. string() also closes the response.
            responseStr = response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
            responseStr = e.getMessage();
        }

        return responseStr;
    }

    public static String post(String url, Map<String, String> params) throws Exception {
        String msg = "系统繁忙, 请稍后重试!";
        try {
            // All fields are packed into a single string by VerifyUtils.assembleParamStr, and the
            // server receives only one form field, named "params".
            String p = VerifyUtils.assembleParamStr(params);
            FormBody.Builder builder = new FormBody.Builder();
            // 添加参数
            builder.add("params", p);

            RequestBody requestBody = builder.build();

            MediaType contentType = requestBody.contentType();
            Charset charset = contentType.charset(Charset.defaultCharset());

            Request request = new Request.Builder().url(url).post(requestBody).build();

            Response response = client.newCall(request).execute();


            String _str = response.body().string();
            // A body containing the busy message is turned into an exception, so callers never
            // receive that text as a normal result. The generic catch below rethrows it.
            if (_str.contains(msg)) throw new Exception(msg);

            msg = _str;


        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            msg = "连接服务器超时";
            throw new Exception(msg);
        } catch (Exception e) {
            e.printStackTrace();
            msg = e.getMessage();
            // Any message that merely contains the busy text is reduced to exactly that text, so
            // callers can compare the whole string.
            if (msg.contains("系统繁忙, 请稍后重试!")) msg = "系统繁忙, 请稍后重试!";
            throw new Exception(msg);
        }


        return msg;
    }

    public static String appPost(String url, Map<String, Object> params) throws Exception {
        String msg = "系统繁忙, 请稍后重试!";
        try {
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

            // fastjson serializes the whole map as the JSON body. Nested maps or lists in the
            // values become nested JSON.
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(mediaType, JSON.toJSONString(params)))
                    .build();

            Response response = client.newCall(request).execute();


            String _str = response.body().string();
            // Error handling matches post: busy bodies and timeouts become exceptions carrying
            // fixed messages.
            if (_str.contains("系统繁忙, 请稍后重试!")) throw new Exception("系统繁忙, 请稍后重试!");

            msg = _str;


        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            msg = "连接服务器超时";
            throw new Exception(msg);
        } catch (Exception e) {
            e.printStackTrace();
            msg = e.getMessage();
            if (msg.contains("系统繁忙, 请稍后重试!")) msg = "系统繁忙, 请稍后重试!";
            throw new Exception(msg);
        }


        return msg;
    }


    public static String appImagePost(String url, Map<String, Object> params) {


        MultipartBody.Builder bodyBuider = new MultipartBody.Builder().setType(MultipartBody.FORM);


        // Only the key "file" is treated as a local path and sent as a file part. Every other
        // non-null value is sent as text via String.valueOf. Entries with null values are skipped.
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if ("file".equals(param.getKey())) {
                File file = new File(String.valueOf(param.getValue()));
                // 添加表单
                bodyBuider.addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
            } else if (param.getValue() != null) {
                bodyBuider.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
            }
        }


        String responseStr = null;


        try {
            MultipartBody bodys = bodyBuider.build();

            Request request = new Request.Builder().url(url).post(bodys).build();
            Response response = client.newCall(request).execute();
            responseStr = response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
            responseStr = e.getMessage();
        }

        return responseStr;
    }

    /**
     * 上传图片文件
     */
    public static String imagePost(String url, Map<String, Object> params) {


        MultipartBody.Builder bodyBuider = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // A single path under "file" goes out as a part named "file".
        if (params.get("file") != null) {
            // 添加表单
            File file = new File(String.valueOf(params.get("file")));
            bodyBuider.addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
        }

        if (params.get("files") != null) {
            // The "files" value must be an ArrayList. Each element may be a File or a path String,
            // and other element types are skipped without error. Every accepted file becomes its
            // own part named "files".
            ArrayList<Object> files = (ArrayList<Object>) params.get("files");
            for (int i = 0; i < files.size(); i++) {
                File file = null;
                if (files.get(i) instanceof File) file = (File) files.get(i);
                else if (files.get(i) instanceof String) file = new File((String) files.get(i));
                // 添加表单
                if (file != null)
                    bodyBuider.addFormDataPart("files", file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
            }
        }


        String responseStr = null;


        try {
            // The whole map goes to assembleParamStr, including any "file" and "files" entries
            // already attached above, and the result is added as the "params" text part.
            String p = VerifyUtils.assembleParamStr(params);

            bodyBuider.addFormDataPart("params", p);
            MultipartBody bodys = bodyBuider.build();

            Request request = new Request.Builder().url(url).post(bodys).build();
            Response response = client.newCall(request).execute();
            responseStr = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            responseStr = e.getMessage();
        }

        return responseStr;
    }

    /**
     * 上传图片文件
     */

    public static String post(Context context, String url, Map<String, String> params, Map<String, File> files) {
        String responseStr = null;
        try {
            Request.Builder request = new Request.Builder().url(url);
            // 使用MultipartBody.Builder可以构建具有复杂主体的请求
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            bodyBuilder.setType(MultipartBody.FORM);
            // 把普通表单控件的数据添加到Multipart中
            if (params != null) {
                // Each text field becomes its own form part, unlike post(url, params), which packs
                // fields into one "params" value.
                for (Map.Entry<String, String> param : params.entrySet()) {
                    bodyBuilder.addFormDataPart(param.getKey(), param.getValue());
                }
            }

            // 把文件控件的数据添加到Multipart中
            if (files != null) {
                for (Map.Entry<String, File> param : files.entrySet()) {
                    File file = param.getValue();
                    // The map key becomes the part name. getMediaType can return null for an
                    // unknown extension, and the part then carries no Content-Type header.
                    bodyBuilder.addFormDataPart(
                            param.getKey(),
                            file.getName(),
                            RequestBody.create(getMediaType(context, file.toURI()), file));
                }
            }

            request.post(bodyBuilder.build());

            Request request1 = request.build();
            Response response = client.newCall(request1).execute();

            // Unlike get, a non-2xx status is turned into an IOException with the status message.
            // The catch below then returns that message as the result.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException(response.message());
            }

            responseStr = response.body().string();

        } catch (Exception e) {
            e.printStackTrace();
            responseStr = e.getMessage();
        }

        return responseStr;
    }


    /**
     * 上传图片文件
     */
    public static String post(Context context, String url, Map<String, String> params, String fileKey, String filePath) {
        String responseStr = null;
        try {
            Request.Builder request = new Request.Builder().url(url);
            // 使用MultipartBody.Builder可以构建具有复杂主体的请求
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            bodyBuilder.setType(MultipartBody.FORM);
            // 把普通表单控件的数据添加到Multipart中
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    bodyBuilder.addFormDataPart(param.getKey(), param.getValue());
                }
            }

            // 把文件控件的数据添加到Multipart中
            if (fileKey != null) {
                File file = new File(filePath);
                bodyBuilder.addFormDataPart(
                        fileKey,
                        file.getName(),
                        RequestBody.create(getMediaType(context, file.toURI()), file));
            }

            request.post(bodyBuilder.build());


            Request request1 = request.build();

            Response response = client.newCall(request1).execute();

            if (!response.isSuccessful()) {
                response.close();
                throw new IOException(response.message());
            }

            responseStr = response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
            responseStr = e.getMessage();
        }

        return responseStr;
    }


    /**
     * 通过发送json数据进行post请求
     */
    public static String postByJson(Context context, String url, String json) {
        String responseStr = null;
        try {
            // The string is sent as given, with no JSON check. The body is returned whatever the
            // status code.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

            Request request = new Request.Builder().url(url).post(requestBody).build();

            Response response = client.newCall(request).execute();

            responseStr = response.body().string();

        } catch (Exception e) {
            e.printStackTrace();
            responseStr = e.getMessage();
        }

        return responseStr;
    }


    public static MediaType getMediaType(Context context, URI uri) {

        Log.d("getMediaType", "进入getMediaType");

        // file.toURI() always yields a "file:" URI, so both upload overloads take the extension
        // branch below. A URI with no scheme makes getScheme() return null here.
        Uri uri_ = Uri.parse(uri.toString());
        Log.d("uri", "uri: =================" + uri_);
        String mimeType;
        if (uri_.getScheme().equals("content"))
            mimeType = context.getContentResolver().getType(uri_);
        else {
            Log.d("url11", "url11: =================" + uri_.toString());

            String fileExtension = getFileExtensionFromUrl(uri_.toString());
            Log.d("fileExtension", "fileExtension: =================" + fileExtension);
            // Lower-casing lets upper-case extensions match, for example file:/sdcard/a.JPG ->
            // "JPG" -> "jpg" -> image/jpeg. An unknown extension yields null.
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }

        Log.d("mimeType", "mimeType: =================" + mimeType);

        // Callers must accept a null result when no MIME type is found.
        return mimeType == null ? null : MediaType.parse(mimeType);
    }

    /**
     * 解析Url，得到文件扩展名
     */
    public static String getFileExtensionFromUrl(String path) {

        boolean urlIsEmpty = TextUtils.isEmpty(path);

        if (!urlIsEmpty) {

            // The fragment is stripped first, then the query. The i > 0 test leaves a '#' or '?'
            // at index 0 in place.
            int i = path.lastIndexOf('#');
            if (i > 0) {
                path = path.substring(0, i);
            }
            i = path.lastIndexOf('?');
            if (i > 0)
                path = path.substring(0, i);

            i = path.lastIndexOf('/');
            // With no '/', the whole remaining string is treated as the file name.
            String filename = i >= 0 ? path.substring(i + 1) : path;
            Log.d("filename", "filename:=========" + filename);
            // The allowed characters are CJK ideographs, letters, digits, underscore, backslash,
            // '.', '-', '(', ')' and '%'. A name with any other character, such as a space in "my
            // photo.jpg", yields "".
            String regex = "[\\u4e00-\\u9fa5_a-zA-Z_0-9\\\\.\\-\\\\(\\\\)\\\\%]+";

            if (!(filename.isEmpty()) && (Pattern.matches(regex, filename))) {

                // file extensions cannot contain special chars
                i = filename.lastIndexOf('.');

                if (i >= 0) {
                    return filename.substring(i + 1);
                }
            } else return "";
        }

        return "";
    }


    /**
     * 下载文件
     *
     * @param url      下载地址
     * @param desFile  本地存储File
     * @param listener 进度回调
     */
    public static boolean download(String url, File desFile, final OnDownloadProgressListener listener) throws IOException {

        Request request = new Request.Builder().url(url).build();

        // Failures from execute and from writing the file propagate to the caller, and there is no
        // retry.
        Response response = client.newCall(request).execute();
        // A non-2xx status closes the response and returns false without touching desFile.
        if (!response.isSuccessful()) {
            response.close();
            return false;
        }
        ResponseBody responseBody = response.body();
        // contentLength is -1 when the server sends no length. The total > 0 check below then
        // suppresses all progress callbacks without stopping the copy.
        final long total = responseBody.contentLength();
        BufferedSource source = responseBody.source();
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(desFile));
            // Data is read straight into the sink's own buffer, and emit() then pushes it to the
            // file, so no extra copy array is needed.
            Buffer buffer = sink.buffer();
            long totalRead = 0;
            long readBytes;
            // Each read moves at most 8 KiB, and -1 marks the end of the stream.
            while ((readBytes = source.read(buffer, 8 * 1024)) != -1) {
                sink.emit();
                totalRead += readBytes;
                if (null != listener && total > 0) {
                    // The product is computed in long, so large files do not overflow. For
                    // example, 3,000 of 12,000 bytes gives 300,000 / 12,000 = 25.
                    final int progressInt = (int) (totalRead * 100 / total);
                    listener.onDownloadProgress(progressInt);
                }
            }
            sink.flush();
        } finally {
            // Both streams are closed even when a write fails. The file may then be left partly
            // written.
            if (sink != null) sink.close();
            source.close();
        }
        return true;
    }

    /**
     * Progress arrives as whole percentages from 0 to 100, passed as a double.
     */
    public interface OnDownloadProgressListener {
        void onDownloadProgress(double progress);
    }
}
