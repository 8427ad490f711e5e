/*
 * Runs one of ten tasks chosen by a against target b; each branch casts b to its own expected
 * type, so a mismatched target fails at that cast, and any a outside 0 to 8 falls to the default
 * branch. The largest branch takes a font result from loader.d(), builds a typeface and a mapped
 * buffer from it, and reports either the built repository or the error to loader.h while holding
 * the loader.d lock. The default branch loads the icon of the current item in a gift switch view.
 */
package androidx.activity;

import android.content.Context;
import android.graphics.Typeface;

import androidx.appcompat.widget.m1_2;
import androidx.emoji2.text.f_2;
import androidx.work.CoroutineWorker;
import androidx.work.impl.utils.futures.AbstractFuture;

import com.fenvaro.photos.gallery.simple.widget.CompatVideoView;
import com.google.android.material.search.SearchView;

import kotlin.jvm.internal.Intrinsics;

import app.dialog.DialogButtonsBinder;

import gift.GiftIconLoader;
import gift.GiftItem;
import gift.GiftUtils;

import java.nio.MappedByteBuffer;

import kotlin.collections.EmptyList;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

public final class k_2 implements Runnable {
    public k_2(Object target, int type) {
        this.a = type;
        this.b = target;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                l_2.a((l_2) this.b);
                return;
            case 1:
                ((m1_2) this.b).c(false);
                return;
            case 2: {
                androidx.emoji2.text.l_2.b_2 loader = (androidx.emoji2.text.l_2.b_2) this.b;
                // With no callback in loader.h there is nothing to report to, so the whole load is
                // skipped.
                synchronized (loader.d) {
                    if (loader.h == null) {
                        return;
                    }
                }
                try {
                    n0.m_2 fontInfo = loader.d();
                    int resultCode = fontInfo.e;
                    if (resultCode == 2) {
                        synchronized (loader.d) {
                        }
                    }
                    // Any non-zero result code aborts: the exception is caught below and passed to
                    // loader.h, so a code of 1 arrives there as "fetchFonts result is not OK.
                    // (1)".
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    androidx.emoji2.text.n_2 metadataRepo;
                    try {
                        int traceValue = m0.n_2.a;
                        // Each labelled a() call is paired with one b() on every path: a failure
                        // inside create runs its own b() and the one in the next catch, a failure
                        // before create runs only that second one, and success runs the two b()
                        // calls after the blocks.
                        m0.n_2.a_2.a("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        androidx.emoji2.text.l_2.a_2 fontProvider = loader.c;
                        Context context = loader.a;
                        fontProvider.getClass();
                        Typeface typeface = i0.h_2.a.b(context, new n0.m_2[]{fontInfo}, 0);
                        MappedByteBuffer mappedByteBuffer = i0.p_2.e(loader.a, fontInfo.a);
                        // Both the buffer and the typeface are needed; either one being null
                        // throws, and that error reaches loader.h through the outer catch.
                        if (mappedByteBuffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            m0.n_2.a_2.a("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new androidx.emoji2.text.n_2(typeface, androidx.emoji2.text.m_2.a(mappedByteBuffer));
                        } catch (Throwable createError) {
                            int createTraceValue = m0.n_2.a;
                            m0.n_2.a_2.b();
                            throw createError;
                        }
                        m0.n_2.a_2.b();
                    } catch (Throwable buildError) {
                        int buildTraceValue = m0.n_2.a;
                        m0.n_2.a_2.b();
                        throw buildError;
                    }
                    m0.n_2.a_2.b();
                    // loader.h is read again under the lock at delivery time; if it is null by
                    // then, the built repository is dropped.
                    synchronized (loader.d) {
                        f_2.h_2 loadCallback = loader.h;
                        if (loadCallback != null) {
                            loadCallback.b(metadataRepo);
                        }
                    }
                    // loader.b() runs after delivery on the success path and after the failure
                    // report in the catch below.
                    loader.b();
                } catch (Throwable error) {
                    synchronized (loader.d) {
                        f_2.h_2 failCallback = loader.h;
                        if (failCallback != null) {
                            failCallback.a(error);
                        }
                    }
                    loader.b();
                }
                return;
            }
            case 3:
                l1.l_2 roomOwner = (l1.l_2) this.b;
                Intrinsics.checkNotNullParameter(roomOwner, "this$0");
                roomOwner.getClass();
                EmptyList emptyList = EmptyList.INSTANCE;
                throw null;
            case 4:
                CoroutineWorker coroutineWorker = (CoroutineWorker) this.b;
                Intrinsics.checkNotNullParameter(coroutineWorker, "this$0");
                // e.l(null) is called only when f.a holds an AbstractFuture.b_2; any other state
                // leaves the worker as it is.
                if (coroutineWorker.f.a instanceof AbstractFuture.b_2) {
                    coroutineWorker.e.l(null);
                    return;
                }
                return;
            case 5:
                androidx.work.impl.background.systemalarm.c_2.c((androidx.work.impl.background.systemalarm.c_2) this.b);
                return;
            case 6:
                ((CompatVideoView.LayoutRequestListener) this.b).compatVideoView.requestLayout();
                return;
            case 7:
                ((SearchView) this.b).d();
                return;
            case 8:
                ((com.google.android.material.textfield.e_2) this.b).t(true);
                return;
            default:
                GiftSwitchView giftSwitchView = (GiftSwitchView) this.b;
                // An empty list loads nothing and leaves currentIndex as it is.
                if (!giftSwitchView.giftItems.isEmpty()) {
                    // Wrap around to the first item once the end of the list is reached
                    if (giftSwitchView.currentIndex >= giftSwitchView.giftItems.size()) {
                        giftSwitchView.currentIndex = 0;
                    }
                    // The index is checked but not advanced here: with three items an index of 3
                    // or 5 becomes 0 and item 0 loads, while an index of 1 loads item 1 on every
                    // run until it is changed.
                    GiftItem giftItem = giftSwitchView.giftItems.get(giftSwitchView.currentIndex);
                    // The destination path is cacheDir and the item's fileName joined with no
                    // separator added, so "/cache/" and "a.png" give "/cache/a.png".
                    GiftIconLoader.load(giftItem.iconUrl, GiftUtils.cacheDir + giftSwitchView.giftItems.get(giftSwitchView.currentIndex).fileName, new DialogButtonsBinder(giftSwitchView, giftItem));
                    return;
                }
                return;
        }
    }

    // Index of the task that run() performs
    public final int a;

    // Object the selected task acts on
    public final Object b;
}
