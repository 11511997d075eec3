// Stand-in for the PantaConnect service's global-device connect message (protobuf wire format):
// connect type, channel type, and the optional extension and direct-decision messages.
package com.oplus.pantaconnect.connection;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class GlobalDeviceConnectParams {
    private int connectType;
    private int channelType;
    private ConnectExtensionArgs extra;
    private DirectDecisionParams directDecision;

    public int getConnectType() {
        return connectType;
    }

    public int getChannelType() {
        return channelType;
    }

    public ConnectExtensionArgs getExtra() {
        return extra;
    }

    public DirectDecisionParams getDirectDecision() {
        return directDecision;
    }

    public boolean hasExtra() {
        return extra != null;
    }

    public boolean hasDirectDecision() {
        return directDecision != null;
    }

    public static GlobalDeviceConnectParams parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        GlobalDeviceConnectParams p = new GlobalDeviceConnectParams();
        try {
            CodedInputStream in = CodedInputStream.newInstance(bytes);
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                switch (tag) {
                    case 8 -> p.connectType = in.readInt32();
                    case 16 -> p.channelType = in.readInt32();
                    case 26 -> p.extra = ConnectExtensionArgs.read(CodedInputStream.newInstance(in.readByteArray()));
                    case 34 -> p.directDecision = new DirectDecisionParams(CodedInputStream.newInstance(in.readByteArray()));
                    default -> in.skipField(tag);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e);
        }
        return p;
    }
}
