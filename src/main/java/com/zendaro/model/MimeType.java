/*
 * Resolves a MIME type from an extension string through one static table that is filled once when
 * the class loads. matchType trims the input, cuts off any query and fragment, keeps only the text
 * after the last dot, lower-cases it and looks it up. Every step that leaves no key, and every key
 * missing from the table, falls back to ALL.
 */
package com.zendaro.model;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps a file extension to the MIME type used when handing a downloaded file to another app with
 * ACTION_VIEW. The extension may come with or without its dot (".pdf" or "pdf") and in any case.
 * An unknown, empty or null extension gives "*&#47;*", so the system still offers every app.
 */
public class MimeType {

    /**
     * Returned on every miss in matchType, so a result equal to ALL means the extension was not
     * recognised.
     */
    public static final String ALL = "*/*";

    /**
     * Keys are lower-case extensions without the dot, the form matchType reduces its input to, so
     * an entry written with a capital letter or a dot would never be found.
     */
    private static final Map<String, String> MIME_MAP = new HashMap<String, String>();

    static {
        // 文档
        MIME_MAP.put("pdf", "application/pdf");
        MIME_MAP.put("doc", "application/msword");
        MIME_MAP.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_MAP.put("dot", "application/msword");
        MIME_MAP.put("wps", "application/vnd.ms-works");
        MIME_MAP.put("xls", "application/vnd.ms-excel");
        MIME_MAP.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_MAP.put("et", "application/vnd.ms-excel");
        MIME_MAP.put("ppt", "application/vnd.ms-powerpoint");
        MIME_MAP.put("pps", "application/vnd.ms-powerpoint");
        MIME_MAP.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_MAP.put("dps", "application/vnd.ms-powerpoint");
        MIME_MAP.put("rtf", "application/rtf");
        MIME_MAP.put("txt", "text/plain");
        MIME_MAP.put("log", "text/plain");
        MIME_MAP.put("csv", "text/csv");
        MIME_MAP.put("xml", "text/xml");
        MIME_MAP.put("htm", "text/html");
        MIME_MAP.put("html", "text/html");
        MIME_MAP.put("chm", "application/x-chm");
        MIME_MAP.put("epub", "application/epub+zip");
        MIME_MAP.put("umd", "application/octet-stream");
        // 图片
        MIME_MAP.put("jpg", "image/jpeg");
        MIME_MAP.put("jpeg", "image/jpeg");
        MIME_MAP.put("png", "image/png");
        MIME_MAP.put("gif", "image/gif");
        MIME_MAP.put("bmp", "image/bmp");
        MIME_MAP.put("webp", "image/webp");
        // 音频
        MIME_MAP.put("mp3", "audio/x-mpeg");
        MIME_MAP.put("wav", "audio/x-wav");
        MIME_MAP.put("wma", "audio/x-ms-wma");
        MIME_MAP.put("amr", "audio/amr");
        MIME_MAP.put("aac", "audio/aac");
        MIME_MAP.put("m4a", "audio/mp4a-latm");
        MIME_MAP.put("ogg", "audio/ogg");
        MIME_MAP.put("mid", "audio/midi");
        MIME_MAP.put("midi", "audio/midi");
        // 视频
        MIME_MAP.put("mp4", "video/mp4");
        MIME_MAP.put("3gp", "video/3gpp");
        MIME_MAP.put("avi", "video/x-msvideo");
        MIME_MAP.put("wmv", "video/x-ms-wmv");
        MIME_MAP.put("asf", "video/x-ms-asf");
        MIME_MAP.put("flv", "video/x-flv");
        MIME_MAP.put("mkv", "video/x-matroska");
        MIME_MAP.put("mov", "video/quicktime");
        MIME_MAP.put("mpg", "video/mpeg");
        MIME_MAP.put("mpeg", "video/mpeg");
        MIME_MAP.put("m4v", "video/x-m4v");
        MIME_MAP.put("rm", "application/vnd.rn-realmedia");
        MIME_MAP.put("rmvb", "application/vnd.rn-realmedia-vbr");
        MIME_MAP.put("swf", "application/x-shockwave-flash");
        // 压缩包与安装包
        MIME_MAP.put("zip", "application/zip");
        MIME_MAP.put("rar", "application/x-rar-compressed");
        MIME_MAP.put("7z", "application/x-7z-compressed");
        MIME_MAP.put("gz", "application/x-gzip");
        MIME_MAP.put("tar", "application/x-tar");
        MIME_MAP.put("apk", "application/vnd.android.package-archive");
    }

    /**
     * @param ext 扩展名，如 ".pdf" 或 "pdf"；URL 的查询串 ("?token=...") 会被去掉
     * @return MIME 类型，未知时返回 "*&#47;*"
     */
    public static String matchType(String ext) {
        if (ext == null) {
            return ALL;
        }
        String key = ext.trim();
        // An extension cut from a URL may still carry a query or fragment, e.g. ".pdf?token=x".
        int cut = key.indexOf('?');
        if (cut >= 0) {
            key = key.substring(0, cut);
        }
        // The fragment is cut after the query, so ".mp4#t=10" becomes ".mp4".
        cut = key.indexOf('#');
        if (cut >= 0) {
            key = key.substring(0, cut);
        }
        // The last dot is searched for only after the cuts. For "file.pdf?v=1.2" the key becomes
        // "file.pdf" and then "pdf"; searching first would give "2". A whole file name also works:
        // "a.b.PDF" gives "PDF". With no dot, the whole string is the key.
        int dot = key.lastIndexOf('.');
        if (dot >= 0) {
            key = key.substring(dot + 1);
        }
        // The fixed Locale.ENGLISH keeps the result the same whatever the device language, so
        // "MIDI" still becomes "midi" under a Turkish locale.
        key = key.toLowerCase(Locale.ENGLISH);
        // The key is empty for input such as "", "." or "?x".
        if (key.length() == 0) {
            return ALL;
        }
        String type = MIME_MAP.get(key);
        return type == null ? ALL : type;
    }
}
