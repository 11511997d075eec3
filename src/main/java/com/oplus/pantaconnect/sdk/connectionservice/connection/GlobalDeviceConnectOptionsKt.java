/*
 * Builds GlobalDeviceConnectOptions from a GlobalDeviceConnectParams protobuf, given either as raw
 * bytes or as an already parsed message. The connect type is converted through the agents
 * ConnectType enum and the channel type by ordinal. The extra and direct-decision submessages go
 * through their own converters only when present.
 */
package com.oplus.pantaconnect.sdk.connectionservice.connection;

import com.google.protobuf.InvalidProtocolBufferException;
import com.oplus.pantaconnect.agents.ConnectType;
import com.oplus.pantaconnect.connection.GlobalDeviceConnectParams;
import com.oplus.pantaconnect.sdk.connection.ConnectionType;
import com.oplus.pantaconnect.sdk.connection.ConnectionTypeKt;

import org.jetbrains.annotations.NotNull;

public final class GlobalDeviceConnectOptionsKt {
    @NotNull
    public static GlobalDeviceConnectOptions toGlobalDeviceConnectOptions(@NotNull byte[] byteArray) throws InvalidProtocolBufferException {
        // Malformed bytes throw InvalidProtocolBufferException before any options are built.
        GlobalDeviceConnectParams params = GlobalDeviceConnectParams.parseFrom(byteArray);
        return options(params);
    }

    @NotNull
    public static GlobalDeviceConnectOptions options(@NotNull GlobalDeviceConnectParams params) {
        OptionExtensionArgs extensionArgs = null;
        DirectDecision decision = null;
        ConnectType agentConnectType = ConnectType.forNumber(params.getConnectType());
        ConnectionType connectionType = ConnectionTypeKt.toConnectionType(agentConnectType);
        // The channel number indexes ChannelType.values() directly, so a value below 0 or not
        // below the constant count throws ArrayIndexOutOfBoundsException.
        ChannelType channelType = ChannelType.values()[params.getChannelType()];
        // Extension args and the direct decision stay null when their fields are not set.
        if (params.hasExtra()) {
            extensionArgs = OptionExtensionArgsKt.options(params.getExtra());
        }
        if (params.hasDirectDecision()) {
            decision = DirectDecisionKt.options(params.getDirectDecision());
        }
        return new GlobalDeviceConnectOptions(connectionType, channelType, extensionArgs, decision);
    }
}
