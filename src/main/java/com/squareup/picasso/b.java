package com.squareup.picasso;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

import okio.Okio;
import okio.Source;

class b extends u {
    private static final int d =
            (ContentResolver.SCHEME_FILE + ":///android_asset/").length();
    private final Context a;
    private final Object b = new Object();
    private AssetManager c;

    b(Context context) {
        this.a = context;
    }

    static String j(s request) {
        return request.d.toString().substring(d);
    }

    @Override
    public boolean c(s data) {
        Uri uri = data.d;
        // The scheme must be `file` and the first path segment must be `android_asset`; an empty
        // path is rejected before indexing.
        return ("file".equals(uri.getScheme())
                && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0)));
    }

    @Override
    public u.a f(s request, int networkPolicy) throws IOException {
        // The AssetManager is fetched lazily, once, with a second check under lock `b` so that
        // concurrent loads do not both fetch it.
        if (c == null) {
            synchronized (b) {
                if (c == null) {
                    c = a.getAssets();
                }
            }
        }
        Source source = Okio.source(c.open(j(request)));
        return new u.a(source, Picasso.LoadedFrom.DISK);
    }
}
