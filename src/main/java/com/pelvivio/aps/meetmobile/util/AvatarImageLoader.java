/*
 * Plays several roles, chosen by an integer kind fixed at construction: a factory whose
 * createLoader picks one of four loader setups, a resource source that turns drawable ids into
 * Drawables, a provider of the ConnectivityManager, and a builder of the runtime component graph.
 * The kind-0 constructor also sets up a local avatar cache under the app cache directory, where
 * getAvatarFile maps a URL to a file that loadBitmap decodes. buildComponent, open, get and the
 * avatar methods read mContext, which the no-argument constructor leaves null; only buildComponent
 * checks for that, and it throws.
 */
package com.pelvivio.aps.meetmobile.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;

import com.bumptech.glide.load.resource.drawable.DrawableDecoderCompat;

import assembly.AssemblyFactory;
import binding.BindingFactory;
import app.delegate.DelegatingHandler;
import dispatch.DispatchFactory;
import factories.KeyedFactory;
import instances.ContextInstance;
import loaders.ContextDataLoader;
import loaders.DataLoader;
import loaders.DirectLoader;
import loaders.LoaderFactory;
import loaders.LoaderRegistry;
import loaders.ResourceSource;
import meetui.StaticFactory;
import paths.PathJoiner;
import providers.ValueProvider;
import runtime.RuntimeComponent;
import runtime.SharedFactory;
import scoping.CachedProvider;
import storage.StoreFactory;
import strings.StringBuilders;
import app.task.LoginFragmentHolder;
import wiring.LinkedFactory;

import java.io.File;
import java.io.IOException;

import javax.inject.Provider;

public final class AvatarImageLoader implements ValueProvider, LoaderFactory, ResourceSource {
    /**
     * Chooses the branch in createLoader; the no-argument constructor sets 6 and the cache
     * constructor sets 0, and both fall to the default branch.
     */
    public final int mKind;
    public Context mContext;

    public AvatarImageLoader() {
        mKind = 6;
    }

    public AvatarImageLoader(Context context, int kind) {
        mKind = kind;
        mContext = context;
    }

    public AvatarImageLoader(Context context) {
        mKind = 0;
        mContext = context;
        // Creating the cache directory up front means loadBitmap only has to test for the file
        // itself; mkdirs also creates any missing parent directories.
        File avatarCacheDir = getAvatarCacheDir();
        if (!avatarCacheDir.exists()) {
            avatarCacheDir.mkdirs();
        }
    }

    /**
     * builds the loader selected by the kind given at construction
     */
    @Override
    public DataLoader createLoader(LoaderRegistry registry) {
        // Kind 2 reads drawables through this object's own open, kinds 3 and default build a
        // ContextDataLoader with mode 0 and 2 respectively, and kind 4 wraps the registry's loader
        // from Integer ids to AssetFileDescriptor.
        switch (mKind) {
            case 2:
                return new DirectLoader(mContext, this);
            case 3:
                return new ContextDataLoader(mContext, 0);
            case 4:
                return new DirectLoader(mContext, registry.loaderFor(Integer.class, AssetFileDescriptor.class));
            default:
                return new ContextDataLoader(mContext, 2);
        }
    }

    @Override
    public Class dataClass() {
        return Drawable.class;
    }

    @Override
    public Object open(int id, Resources.Theme theme, Resources resources) {
        Context context = mContext;
        return DrawableDecoderCompat.getDrawable(context, id, theme);
    }

    /**
     * Builds the provider graph in dependency order: the context instance and the shared, keyed,
     * login and store pieces come first because the activity provider is built from the login
     * holder and store provider, and the linked, dispatch, assembly and binding factories all take
     * that activity provider before the final linked provider wraps them.
     */
    public RuntimeComponent buildComponent() {
        Context context = mContext;
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        RuntimeComponent component = new RuntimeComponent();
        component.sharedProvider = CachedProvider.of(SharedFactory.INSTANCE);
        ContextInstance contextInstance = new ContextInstance(context);
        component.contextInstance = contextInstance;
        DelegatingHandler handler = new DelegatingHandler(contextInstance);
        component.keyedProvider = CachedProvider.of(new KeyedFactory(12, contextInstance, handler));
        component.loginFragmentHolder = new LoginFragmentHolder(component.contextInstance, 2);
        Provider storeProvider = component.storeProvider =
                CachedProvider.of(new StoreFactory(component.contextInstance, 2));
        Provider activityProvider =
                CachedProvider.of(new ActivityHolder(1, component.loginFragmentHolder, storeProvider));
        component.activityProvider = activityProvider;
        StaticFactory staticFactory = new StaticFactory();
        LinkedFactory linkedFactory =
                new LinkedFactory(component.contextInstance, 11, activityProvider, staticFactory);
        Provider sharedProvider = component.sharedProvider;
        Provider keyedProvider = component.keyedProvider;
        DispatchFactory dispatchFactory = new DispatchFactory(sharedProvider, keyedProvider, linkedFactory,
                activityProvider, activityProvider);
        AssemblyFactory assemblyFactory = new AssemblyFactory(component.contextInstance, keyedProvider,
                activityProvider, linkedFactory, sharedProvider, activityProvider, activityProvider);
        BindingFactory bindingFactory = new BindingFactory(sharedProvider, activityProvider, linkedFactory,
                activityProvider, 20);
        component.linkedProvider = CachedProvider.of(new LinkedFactory(dispatchFactory, 5, assemblyFactory,
                bindingFactory));
        return component;
    }

    @Override
    public void close(Object drawable) {
        // drawables hold nothing to release
    }

    /**
     * load local avatar
     *
     * @param url avatar url
     * @return bitmap
     */
    public Bitmap loadBitmap(String url) {
        // The file name is everything after the last slash, so a URL ending in x/y/photo.png reads
        // avatar_cache/photo.png under the cache directory; a missing file yields null rather than
        // an exception.
        String avatarFile = getAvatarFile(url);
        File file = new File(avatarFile);
        if (!file.exists()) {
            return null;
        }

        try {
            // ImageDecoder with the header listener yields a mutable bitmap; if it throws
            // IOException, BitmapFactory decodes the same path instead and returns null when it
            // cannot decode it.
            ImageDecoder.Source source = ImageDecoder.createSource(file);
            return ImageDecoder.decodeBitmap(source, new MutableBitmapHeaderListener());
        } catch (IOException e) {
            //Switch to canonical decoding
            return BitmapFactory.decodeFile(avatarFile);
        }
    }

    /**
     * local avatar cache directory
     *
     * @return local avatar cache directory
     */
    public File getAvatarCacheDir() {
        String cacheDirPath = mContext.getCacheDir().getPath();
        return new File(PathJoiner.join(StringBuilders.from(cacheDirPath), File.separator, "avatar_cache"));
    }

    public String getAvatarFile(String url) {
        // lastIndexOf returns -1 when there is no slash, so the +1 makes the whole string the file
        // name: a url of photo.png gives photo.png.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        String separator = File.separator;
        return PathJoiner.join(new StringBuilder().append(getAvatarCacheDir().getAbsolutePath()), separator,
                fileName);
    }

    @Override
    public Object get() {
        // Looks the ConnectivityManager up by its system service name string.
        return (ConnectivityManager) mContext.getSystemService("connectivity");
    }
}
