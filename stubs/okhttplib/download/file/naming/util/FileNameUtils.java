// Stand-in for the download library's file-name helper (not served): the name a download of
// a URL is saved under, taken from the URL's last path segment.
package download.file.naming.util;

public final class FileNameUtils {

    private FileNameUtils() {
    }

    /** last path segment of url without query or fragment; withSuffix false drops the extension */
    public static String getFileName(String url, boolean withSuffix) {
        if (url == null) {
            return null;
        }
        String name = url;
        int cut = name.indexOf('?');
        if (cut >= 0) name = name.substring(0, cut);
        cut = name.indexOf('#');
        if (cut >= 0) name = name.substring(0, cut);
        name = name.substring(name.lastIndexOf('/') + 1);
        if (!withSuffix) {
            int dot = name.lastIndexOf('.');
            if (dot > 0) name = name.substring(0, dot);
        }
        return name;
    }
}
