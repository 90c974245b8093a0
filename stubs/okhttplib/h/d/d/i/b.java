// Short name the code uses for the interceptor pair it hands okhttplib at start-up (y = a, x = b):
// a checks a finished download, b words a failed one for the user.
package h.d.d.i;

import com.app.okhttplib.bean.DownloadFileInfo;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class b {

    /** A download counts as finished only when the saved file holds every byte the server announced. */
    public static final h.d.d.b.ResultInterceptor a = info -> {
        File file = info.getSaveFile();
        if (info.getTotalSize() >= 0 && file.length() != info.getTotalSize()) {
            file.delete();
            info.setDownloadStatus(DownloadFileInfo.FAILED);
            info.setFailMessage("文件不完整");
        }
    };

    public static final h.d.d.b.ExceptionInterceptor b = (info, e) -> info.setFailMessage(
            e instanceof SocketTimeoutException ? "连接超时"
                    : e instanceof UnknownHostException || e instanceof ConnectException ? "请检查网络连接是否正常"
                    : "下载失败");
}
