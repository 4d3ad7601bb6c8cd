// Stand-in for OkGo 3.x (not served): callback that saves the response body to a file, in the
// cache dir of the Context the request was tagged with (else the temp dir), named after the
// last url path segment; a later download of the same url overwrites it.
package com.lzy.okgo.callback;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public abstract class FileCallback extends Callback<File> {

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        Object tag = response.request().tag();
        File dir = tag instanceof Context ? ((Context) tag).getCacheDir()
                : new File(System.getProperty("java.io.tmpdir"));
        List<String> segments = response.request().url().pathSegments();
        String name = segments.get(segments.size() - 1);
        File file = new File(dir, name.isEmpty() ? "download" : name);
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
