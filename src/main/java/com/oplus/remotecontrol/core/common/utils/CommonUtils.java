/*
 * Unrelated static helpers: int arithmetic for offsets, coroutine scope creation, fixed iterators
 * for a main-dispatcher factory and an exception handler, a null check, BI upload, click-listener
 * binding and error logging. No state is shared, and each method stands alone.
 */
package com.oplus.remotecontrol.core.common.utils;

import android.view.View;
import android.widget.TextView;

import com.oplus.remotecontrol.core.common.bi.BiHelper;
import com.oplus.remotecontrol.feature.desktop.view.RemoteMenuClickListener;
import com.oplus.remotecontrol.feature.desktop.view.RemoteMenuHorizontalView;
import com.oplus.remotecontrol.keyboard.fragment.QuickCombinationParentClickListener;
import com.oplus.remotecontrol.keyboard.fragment.QuickCombinationParentFragment;
import com.oplus.statistics.ExceptionMessageSupplier;
import com.oplus.statistics.util.LogUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public abstract class CommonUtils {
    /**
     * Computes ((base*factor)+offset)*scale in int arithmetic, which wraps silently on overflow.
     * For example, (2,3,4,5) gives (6+4)*5 = 50.
     */
    public static int calcOffset(int base, int factor, int offset, int scale) {
        return ((base * factor) + offset) * scale;
    }

    /**
     * Like calcOffset, but adds extra to base first. For example, (1,1,3,4,5) gives ((2*3)+4)*5 =
     * 50.
     */
    public static int calcStride(int base, int extra, int factor, int offset, int scale) {
        return (((base + extra) * factor) + offset) * scale;
    }

    /**
     * A coroutine scope on the given context, named {@code name} (CoroutineName) for debugging.
     * Callers pass e.g. {@code SupervisorJob() + Dispatchers.IO}.
     */
    public static CoroutineScope createScope(String name, CoroutineContext context) {
        // plus lets the new CoroutineName replace any name already present in context.
        return CoroutineScopeKt.CoroutineScope(context.plus(new CoroutineName(name)));
    }

    /**
     * Returns a fixed one-element iterator holding an AndroidExceptionPreHandler; nothing is
     * looked up. Any failure while building it is rethrown as ServiceConfigurationError with the
     * original cause kept.
     */
    public static Iterator loadSecondaryServices() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    /**
     * Same pattern as loadSecondaryServices, yielding a single AndroidDispatcherFactory.
     */
    public static Iterator loadServices() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    /**
     * Null passes; any non-null value throws a ClassCastException with no message.
     */
    public static void requireNull(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Each call attaches the local device type under key and uploads at once.
     */
    public static void uploadBiData(BiHelper.Builder builder, String key) {
        builder.data(key, BiUtils.getLocalDeviceType()).upload();
    }

    public static void bindMenuClick(RemoteMenuHorizontalView remoteMenuHorizontalView, int index, View view) {
        // Replaces any earlier click listener on view. The listener receives both the menu view
        // and index.
        view.setOnClickListener(new RemoteMenuClickListener(remoteMenuHorizontalView, index));
    }

    public static void bindComboClick(QuickCombinationParentFragment quickCombinationParentFragment, int index, TextView textView) {
        // Replaces any earlier click listener on textView. The listener receives both the fragment
        // and index.
        textView.setOnClickListener(new QuickCombinationParentClickListener(quickCombinationParentFragment, index));
    }

    public static void logError(Exception exception, int code, String tag) {
        // Wraps exception and code in an ExceptionMessageSupplier and logs it at error level under
        // tag.
        LogUtil.e(tag, new ExceptionMessageSupplier(exception, code));
    }
}
