// Short name the code uses for okhttplib's OkHttpUtil, an OkHttp wrapper (not served). F(ctx)...z()
// builds one OkHttp 4 client from the app's settings; downloads run on it, recorded under E(url).
package h.d.d;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.app.okhttplib.bean.DownloadFileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.ByteString;

public final class b {

    /** Looks at a finished download and may mark it FAILED. */
    public interface ResultInterceptor {
        void intercept(DownloadFileInfo info);
    }

    /** Turns a failed download's exception into the message kept on it. */
    public interface ExceptionInterceptor {
        void intercept(DownloadFileInfo info, Exception e);
    }

    private static volatile b instance;

    private final OkHttpClient client;
    private final CacheControl cacheControl;
    private final String downloadFileDir;
    private final List<ResultInterceptor> resultInterceptors;
    private final List<ExceptionInterceptor> exceptionInterceptors;
    private final Map<String, DownloadFileInfo> downloads = new ConcurrentHashMap<>();
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private b(Builder builder) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(builder.connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(builder.writeTimeout, TimeUnit.SECONDS)
                .readTimeout(builder.readTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(builder.retryOnConnectionFailure);
        if (builder.cachedDir != null) {
            client.cache(new Cache(builder.cachedDir, builder.maxCacheSize));
        }
        if (builder.showHttpLog) {
            String tag = builder.logTag;
            client.addInterceptor(chain -> {
                Response response = chain.proceed(chain.request());
                Log.d(tag, chain.request().method() + " " + chain.request().url() + " -> " + response.code());
                return response;
            });
        }
        this.client = client.build();
        // Cache types 1 and 2 of the library: always the network, always the cache.
        this.cacheControl = builder.cacheType == 1 ? CacheControl.FORCE_NETWORK
                : builder.cacheType == 2 ? CacheControl.FORCE_CACHE : null;
        this.downloadFileDir = builder.downloadFileDir;
        this.resultInterceptors = builder.resultInterceptors;
        this.exceptionInterceptors = builder.exceptionInterceptors;
    }

    /** init(context): starts the configuration. */
    public static Builder F(Context context) {
        return new Builder(context);
    }

    /** The key a download of url is recorded under (MD5 of the URL, hex). */
    public static String E(String url) {
        return ByteString.encodeUtf8(url).md5().hex();
    }

    public static b getDefault() {
        if (instance == null) {
            throw new IllegalStateException("okhttplib is not configured: call F(context)...z() first");
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** The record of key; a finished one whose file is gone is forgotten. */
    public DownloadFileInfo getDownloadInfo(String key) {
        DownloadFileInfo info = downloads.get(key);
        if (info != null && DownloadFileInfo.COMPLETED.equals(info.getDownloadStatus()) && !info.getSaveFile().isFile()) {
            downloads.remove(key);
            return null;
        }
        return info;
    }

    /**
     * Downloads info's URL into its file, in the background; a download of the same URL already
     * running is left alone. The bytes go to "<file>.tmp" first, which a later run resumes, and the
     * file appears under its own name only when complete.
     */
    public void download(DownloadFileInfo info) {
        String key = E(info.getUrl());
        DownloadFileInfo running = downloads.get(key);
        if (running != null && DownloadFileInfo.DOWNLOADING.equals(running.getDownloadStatus())) {
            return;
        }
        if (info.getSaveFileDir() == null) {
            info.setSaveFileDir(downloadFileDir);
        }
        info.setFailMessage(null);
        info.setDownloadStatus(DownloadFileInfo.DOWNLOADING);
        downloads.put(key, info);
        File part = new File(info.getSaveFile().getPath() + ".tmp");
        long have = part.length();
        Request.Builder request = new Request.Builder().url(info.getUrl());
        if (cacheControl != null) {
            request.cacheControl(cacheControl);
        }
        if (have > 0) {
            request.header("Range", "bytes=" + have + "-");
        }
        Call call = client.newCall(request.build());
        calls.put(key, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(key, info, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (response.code() == 416) {
                        part.delete(); // the saved part does not fit the file any more: start over next time
                    }
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    save(info, body, part, response.code() == 206 ? have : 0);
                    finish(key, info, null);
                } catch (IOException e) {
                    finish(key, info, e);
                }
            }
        });
    }

    /** Stops the download of key (its part stays for a resume) and forgets its record; a finished one keeps it. */
    public void cancel(String key) {
        DownloadFileInfo info = downloads.get(key);
        if (info != null && DownloadFileInfo.COMPLETED.equals(info.getDownloadStatus())) {
            return;
        }
        downloads.remove(key);
        if (info != null && DownloadFileInfo.DOWNLOADING.equals(info.getDownloadStatus())) {
            info.setDownloadStatus(DownloadFileInfo.PAUSE);
        }
        Call call = calls.remove(key);
        if (call != null) {
            call.cancel();
        }
    }

    public void cancelAll() {
        for (String key : new ArrayList<>(downloads.keySet())) {
            cancel(key);
        }
    }

    private void save(DownloadFileInfo info, ResponseBody body, File part, long done) throws IOException {
        long length = body.contentLength();
        info.setProgress(done, length < 0 ? -1 : done + length);
        File dir = part.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part, done > 0)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (!DownloadFileInfo.DOWNLOADING.equals(info.getDownloadStatus())) {
                    return;
                }
                out.write(buffer, 0, n);
                int before = info.getPercent();
                done += n;
                info.setProgress(done, info.getTotalSize());
                if (info.getPercent() != before && info.getProgressCallback() != null) {
                    int percent = info.getPercent();
                    long completed = done;
                    main.post(() -> info.getProgressCallback().onProgress(percent, completed, info.getTotalSize()));
                }
            }
        }
        File file = info.getSaveFile();
        if (file.exists() && !file.delete() || !part.renameTo(file)) {
            throw new IOException("cannot move " + part + " to " + file);
        }
        info.setDownloadStatus(DownloadFileInfo.COMPLETED);
    }

    private void finish(String key, DownloadFileInfo info, Exception e) {
        calls.remove(key);
        if (e != null && DownloadFileInfo.DOWNLOADING.equals(info.getDownloadStatus())) {
            info.setDownloadStatus(DownloadFileInfo.FAILED);
            for (ExceptionInterceptor interceptor : exceptionInterceptors) {
                interceptor.intercept(info, e);
            }
        } else if (DownloadFileInfo.COMPLETED.equals(info.getDownloadStatus())) {
            for (ResultInterceptor interceptor : resultInterceptors) {
                interceptor.intercept(info);
            }
        }
        if (info.getProgressCallback() != null) {
            main.post(() -> info.getProgressCallback().onResponse(info));
        }
    }

    /** The settings the app passes at start-up, under the short names it calls. */
    public static final class Builder {
        private int connectTimeout = 30;
        private int writeTimeout = 30;
        private int readTimeout = 30;
        private long maxCacheSize = 10 << 20;
        private int cacheType;
        private String logTag = "okhttplib";
        private boolean showHttpLog;
        private boolean retryOnConnectionFailure = true;
        private File cachedDir;
        private String downloadFileDir;
        private final List<ResultInterceptor> resultInterceptors = new ArrayList<>();
        private final List<ExceptionInterceptor> exceptionInterceptors = new ArrayList<>();

        Builder(Context context) {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            downloadFileDir = (dir != null ? dir : new File(context.getFilesDir(), "download")).getPath();
        }

        /** Connect timeout, seconds. */
        public Builder H(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        /** Write timeout, seconds. */
        public Builder X(int seconds) {
            writeTimeout = seconds;
            return this;
        }

        /** Read timeout, seconds. */
        public Builder Q(int seconds) {
            readTimeout = seconds;
            return this;
        }

        /** Largest size of the HTTP cache, bytes. */
        public Builder O(int bytes) {
            maxCacheSize = bytes;
            return this;
        }

        /** Cache type: 1 always asks the network, 2 answers from the cache only. */
        public Builder F(int type) {
            cacheType = type;
            return this;
        }

        /** Log tag of the request log. */
        public Builder L(String tag) {
            logTag = tag;
            return this;
        }

        /** Gzip of request bodies; downloads send none. */
        public Builder N(boolean gzip) {
            return this;
        }

        /** Logs each request under the tag. */
        public Builder V(boolean show) {
            showHttpLog = show;
            return this;
        }

        /** Activity lifecycle log of the library; not kept here. */
        public Builder W(boolean show) {
            return this;
        }

        public Builder U(boolean retry) {
            retryOnConnectionFailure = retry;
            return this;
        }

        /** Directory of the HTTP cache. */
        public Builder G(File dir) {
            cachedDir = dir;
            return this;
        }

        /** Directory downloads are saved in when their record names none. */
        public Builder J(String dir) {
            downloadFileDir = dir;
            return this;
        }

        /** Encoding of text responses; downloads are written as bytes. */
        public Builder S(String encoding) {
            return this;
        }

        public Builder y(ResultInterceptor interceptor) {
            resultInterceptors.add(interceptor);
            return this;
        }

        public Builder x(ExceptionInterceptor interceptor) {
            exceptionInterceptors.add(interceptor);
            return this;
        }

        /** build(): makes the client and the default instance. */
        public b z() {
            instance = new b(this);
            return instance;
        }
    }
}
