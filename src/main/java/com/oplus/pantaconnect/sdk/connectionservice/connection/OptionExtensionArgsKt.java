/*
 * Converts connection extension flags in both directions between the SDK OptionExtensionArgs
 * object and the ConnectExtensionArgs protobuf. The outgoing direction also stamps the calling
 * process id and the package name taken from the context held by PlatformInitialization.
 */
package com.oplus.pantaconnect.sdk.connectionservice.connection;

import android.os.Process;

import com.oplus.pantaconnect.connection.ConnectExtensionArgs;
import com.oplus.pantaconnect.sdk.PlatformInitialization;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class OptionExtensionArgsKt {
    @NotNull
    public static OptionExtensionArgs options(@NotNull ConnectExtensionArgs args) {
        Boolean force = args.getForce();
        Boolean addBlacklist = args.getAddBlacklist();
        Boolean closeAll = args.getIsCloseAll();
        return new OptionExtensionArgs(force, addBlacklist, closeAll);
    }

    @NotNull
    public static ConnectExtensionArgs toParams(@NotNull OptionExtensionArgs args) {
        ConnectExtensionArgs.Builder builder = ConnectExtensionArgs.newBuilder();
        Boolean force = args.getForce();
        Boolean addBlacklist = args.getAddBlacklist();
        Boolean isCloseAll = args.isCloseAll();
        int pid = Process.myPid();
        // The nullable Booleans become plain booleans: only Boolean.TRUE sets a flag, so null and
        // false both give false.
        return
                builder.
                        setForce(Intrinsics.areEqual(force, Boolean.TRUE))
                        .setAddBlacklist(Intrinsics.areEqual(addBlacklist, Boolean.TRUE))
                        .setIsCloseAll(Intrinsics.areEqual(isCloseAll, Boolean.TRUE))
                        .setPid(pid)
                        .setPkg(PlatformInitialization.INSTANCE.getContext().getPackageName())
                        .build();
    }
}
