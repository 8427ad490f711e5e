/*
 * Carries two untyped fields whose meaning depends on which constructor built the instance: a file
 * channel and lock, a package provider and resolver cache, a dialog and adapter, a context and
 * title, or a pair of concurrent containers. Each method casts the fields to the types it expects,
 * so an instance may only be used through the methods that match its constructor; any other use
 * fails with ClassCastException. acquire takes an exclusive file lock shared between processes,
 * and release2 gives it back.
 */
package app.registry;

import adconfig.AdConfig;
import adconfig.MessageHandler;

import adsruntime.AdsRuntime;

import adsutil.AdsHandler;
import adsutil.AdsUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import collection.CompactMap;

import com.google.android.gms.internal.ads.ay;
import com.google.android.gms.internal.ads.qz;

import descriptors.ClassDescriptor;
import descriptors.ClassifierDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import jvm.Intrinsics;

import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageScope;
import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind;

import layoutui.LayoutAdapter;

import names.FqName;

import resolve.JavaResolverCache;

import scopes.MemberScope;

import structure.JavaClass;

public final class CrossProcessLock implements qz, MessageHandler {

    public CrossProcessLock(Object unused, Object unused2) {
        this.channelOrHandle = unused;
        this.lockOrTag = unused2;
    }

    /**
     * Opens generatefid.lock in the app's files directory and blocks in FileChannel.lock until
     * this process holds an exclusive lock on it. On IOException, Error or
     * OverlappingFileLockException (the last when this JVM already holds an overlapping lock), it
     * releases and closes whatever was opened and returns null instead of throwing. Callers must
     * check for null and call release2 when done.
     */
    public static CrossProcessLock acquire(Context context) {
        FileChannel channel = null;
        FileLock lock = null;

        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(file, "rw").getChannel();
            lock = channel.lock();
            return new CrossProcessLock(channel, lock);
        } catch (IOException | Error | OverlappingFileLockException error) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", error);

            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignored) {
                }
            }

            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
        }

        return null;
    }

    /**
     * Releases the lock before closing the channel that owns it; an IOException is logged and
     * swallowed, so callers cannot tell whether the release succeeded.
     */
    public final void release2() {
        try {
            ((FileLock) lockOrTag).release();
            ((FileChannel) channelOrHandle).close();
        } catch (IOException error) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", error);
        }
    }

    /**
     * Requires channelOrHandle to hold an ay and lockOrTag a String; the config is handed to e
     * under that key, and the same key is put with Boolean.TRUE into the request's d map before
     * the request is returned.
     */
    @Override
    public final ay c(AdConfig config) {
        ay request = ((ay) channelOrHandle).a();
        String key = (String) lockOrTag;
        request.e(key, config);
        ((Map) request.d).put(key, Boolean.TRUE);
        return request;
    }

    /**
     * Resolves a Java class recursively. A class whose p() is non-null is looked up by name in the
     * member scope of its outer class's descriptor, and a missing result or one that is not a
     * ClassDescriptor yields null. Otherwise the class needs a non-null fqName, whose parent name
     * selects a package fragment from the provider in channelOrHandle; with no fragment the result
     * is null.
     */
    public final ClassDescriptor findClassDescriptor(JavaClass javaClass) {
        FqName fqName = javaClass.e();
        if (fqName != null) {
            javaClass.L();
            if (LightClassOriginKind.SOURCE == null) {
                ((JavaResolverCache.a) (JavaResolverCache) lockOrTag).getClass();
                return null;
            }
        }

        kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.a_2 outerClass = javaClass.p();
        if (outerClass != null) {
            ClassDescriptor parent = findClassDescriptor(outerClass);
            MemberScope memberScope = null;
            if (parent != null) {
                memberScope = parent.P();
            }

            ClassifierDescriptor descriptor = null;
            if (memberScope != null) {
                descriptor = memberScope.e(javaClass.getName(),
                                NoLookupLocation.FROM_JAVA_LOADER);
            }

            if (!(descriptor instanceof ClassDescriptor)) {
                return null;
            }

            return (ClassDescriptor) descriptor;
        }

        if (fqName == null) {
            return null;
        }

        LazyJavaPackageFragmentProvider provider =
                (LazyJavaPackageFragmentProvider) channelOrHandle;

        FqName packageFqName = fqName.e();
        Intrinsics.e(packageFqName, "fqName.parent()");

        LazyJavaPackageFragment fragment =
                kotlin.collections.c_2.h2(provider.b(packageFqName));
        if (fragment == null) {
            return null;
        }

        LazyJavaPackageScope scope = fragment.j.d;
        scope.getClass();
        return scope.v(javaClass.getName(), javaClass);
    }

    /**
     * Needs the instance built with a context and a title string; returns true once
     * AdsUtil.showDialog returns.
     */
    @Override
    public final boolean showDialog(String message) {
        Context context = (Context) channelOrHandle;
        String title = (String) lockOrTag;
        // Reads kept for their class initialisation.
        AdsHandler handler = AdsUtil.handler;

        AdsUtil util = AdsRuntime.instance.util;
        AdsUtil.showDialog(context, title, message);

        return true;
    }

    /**
     * What these two fields hold is set by the constructor that ran.
     */
    public final Object channelOrHandle;
    public final Object lockOrTag;

    public CrossProcessLock(LazyJavaPackageFragmentProvider provider) {
        JavaResolverCache.a owner = JavaResolverCache.a;

        this.channelOrHandle = provider;
        this.lockOrTag = owner;
    }

    /**
     * Stores the dialog in channelOrHandle and the adapter in lockOrTag, the reverse of the
     * parameter order.
     */
    public CrossProcessLock(LayoutAdapter adapter, AlertDialog dialog) {
        this.lockOrTag = adapter;
        this.channelOrHandle = dialog;
    }

    /**
     * mode 1 pairs a ConcurrentHashMap with an AtomicInteger starting at 0; any other value, such
     * as 0 or 2, pairs an AtomicReference with a CompactMap.
     */
    public CrossProcessLock(int mode) {
        if (mode != 1) {
            this.channelOrHandle = new AtomicReference<>();
            this.lockOrTag = new CompactMap<>();
        } else {
            this.channelOrHandle = new ConcurrentHashMap<>();
            this.lockOrTag = new AtomicInteger(0);
        }
    }
}
