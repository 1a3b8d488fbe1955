/*
 * Glide loader for local Uris with the file, content or android.resource scheme. Each nested
 * factory is both the ModelLoaderFactory and the UriFetcherFactory that the loader calls back
 * into. build wraps the factory itself in a UriLoader. buildLoadData then keys the request on the
 * Uri and asks that factory for a fetcher, which reads through its ContentResolver as an
 * InputStream, an AssetFileDescriptor or a ParcelFileDescriptor.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UriLoader<Data> implements ModelLoader {

    /**
     * The scheme names come from ContentResolver constants. A Uri whose scheme is missing or is
     * anything else, such as http, makes handles return false.
     */
    public static final Set<String> SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(Arrays.asList(
                            ContentResolver.SCHEME_FILE,
                            ContentResolver.SCHEME_CONTENT,
                            ContentResolver.SCHEME_ANDROID_RESOURCE)));

    /**
     * Decides which data type the fetcher yields. It is the factory that built this loader.
     */
    public final UriFetcherFactory<Data> factory;

    public UriLoader(UriFetcherFactory<Data> factory) {
        this.factory = factory;
    }

    @Override
    public boolean handles(Object model) {
        Uri uri = (Uri) model;
        return SCHEMES.contains(uri.getScheme());
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        Uri uri = (Uri) model;
        // The cache key depends only on the Uri, not on width, height or options.
        return new LoadData<>(new ObjectKey(uri), factory.buildFetcher(uri));
    }

    public static final class StreamUriFactory
            implements ModelLoaderFactory<Uri, InputStream>, UriFetcherFactory<InputStream> {
        public final ContentResolver contentResolver;

        public StreamUriFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Passing this makes the factory the loader's fetcher source, so the fetchers use this
            // factory's ContentResolver.
            return new UriLoader<>(this);
        }

        @Override
        public DataFetcher<InputStream> buildFetcher(Uri uri) {
            return new StreamLocalUriFetcher(contentResolver, uri);
        }
    }

    public static final class AssetFileDescriptorUriFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>, UriFetcherFactory<AssetFileDescriptor> {
        public final ContentResolver contentResolver;

        public AssetFileDescriptorUriFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader<>(this);
        }

        @Override
        public DataFetcher<AssetFileDescriptor> buildFetcher(Uri uri) {
            return new AssetFileDescriptorLocalUriFetcher(contentResolver, uri);
        }
    }

    /** Factory for loading {@link ParcelFileDescriptor}s from Uris. */
    public static final class ParcelFileDescriptorUriFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>, UriFetcherFactory<ParcelFileDescriptor> {
        public final ContentResolver contentResolver;

        public ParcelFileDescriptorUriFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader<>(this);
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> buildFetcher(Uri uri) {
            return new FileDescriptorLocalUriFetcher(contentResolver, uri);
        }
    }

    /**
     * Lets one UriLoader class produce all three data types, since the loader only calls
     * buildFetcher and never touches a ContentResolver itself.
     */
    public interface UriFetcherFactory<Data> {
        DataFetcher<Data> buildFetcher(Uri uri);
    }

}
