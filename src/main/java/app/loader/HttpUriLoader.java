/*
 * Glide loader for Uri models whose scheme is http or https. It turns the Uri's string form into a
 * GlideUrl and hands the request to a wrapped GlideUrl loader, which does the fetching. The nested
 * factory gets that wrapped loader from the MultiModelLoaderFactory for InputStream data.
 */
package app.loader;

import android.net.Uri;

import com.bumptech.glide.load.Options;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class HttpUriLoader<Data> implements ModelLoader {
    public static final Set<String> SCHEMES =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));

    public final ModelLoader<GlideUrl, Data> urlLoader;

    public HttpUriLoader(ModelLoader<GlideUrl, Data> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        Uri uri = (Uri) model;

        GlideUrl url = new GlideUrl(uri.toString());
        return urlLoader.buildLoadData(url, width, height, options);
    }

    @Override
    public boolean handles(Object model) {
        Uri uri = (Uri) model;
        // A Uri with no scheme gives null from getScheme, which the set does not contain, so
        // handles returns false.
        return SCHEMES.contains(uri.getScheme());
    }

    public static final class HttpUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new HttpUriLoader<>(multiFactory.build(GlideUrl.class, InputStream.class));
        }
    }
}
