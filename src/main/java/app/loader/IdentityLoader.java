/*
 * Glide loader that passes the model through unchanged as its own data. handles accepts every
 * model. buildLoadData pairs an ObjectKey of the model, used as the cache key, with a fetcher that
 * hands that same object straight to the callback and reports it as local. The factory returns the
 * one shared loader instance, cast to the requested model type.
 */
package app.loader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.signature.ObjectKey;

public final class IdentityLoader<Model> implements ModelLoader<Model, Model> {
    /**
     * A single instance can serve every model type because the loader has no fields.
     */
    public static final IdentityLoader<?> INSTANCE = new IdentityLoader<>();

    @Deprecated
    public IdentityLoader() {
    }

    @Override
    public boolean handles(Model model) {
        return true;
    }

    @Override
    public LoadData<Model> buildLoadData(
            Model model, int width, int height, Options options) {
        return new LoadData<>(new ObjectKey(model), new IdentityFetcher<>(model));
    }

    public static final class IdentityFetcher<Model> implements DataFetcher<Model> {
        public final Model model;

        public IdentityFetcher(Model model) {
            this.model = model;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Class<Model> getDataClass() {
            // The reported class is the model's runtime class, so a subclass instance reports the
            // subclass.
            return (Class<Model>) model.getClass();
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super Model> callback) {
            // The data is delivered synchronously within this call, and nothing is opened, which
            // is why cleanup and cancel are empty.
            callback.onDataReady(model);
        }
    }

    public static final class IdentityLoaderFactory<Model>
            implements ModelLoaderFactory<Model, Model> {
        public static final IdentityLoaderFactory<?> INSTANCE = new IdentityLoaderFactory<>();

        @Deprecated
        public IdentityLoaderFactory() {
        }

        @Override
        public ModelLoader<Model, Model> build(MultiModelLoaderFactory multiFactory) {
            // This unchecked cast works through erasure, because the loader never inspects the
            // model's type.
            return (ModelLoader<Model, Model>) IdentityLoader.INSTANCE;
        }
    }
}
