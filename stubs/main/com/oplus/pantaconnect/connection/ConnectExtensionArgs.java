// Stand-in for the PantaConnect service's connect-extension message (protobuf wire format): force,
// blacklist and close-all flags, with the asking process and package.
package com.oplus.pantaconnect.connection;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

public final class ConnectExtensionArgs {
    private final boolean force;
    private final boolean addBlacklist;
    private final boolean isCloseAll;
    private final int pid;
    private final String pkg;

    private ConnectExtensionArgs(Builder b) {
        force = b.force;
        addBlacklist = b.addBlacklist;
        isCloseAll = b.isCloseAll;
        pid = b.pid;
        pkg = b.pkg;
    }

    public boolean getForce() {
        return force;
    }

    public boolean getAddBlacklist() {
        return addBlacklist;
    }

    public boolean getIsCloseAll() {
        return isCloseAll;
    }

    static ConnectExtensionArgs read(CodedInputStream in) throws IOException {
        Builder b = newBuilder();
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            switch (tag) {
                case 8 -> b.setForce(in.readBool());
                case 16 -> b.setAddBlacklist(in.readBool());
                case 24 -> b.setIsCloseAll(in.readBool());
                case 32 -> b.setPid(in.readInt32());
                case 42 -> b.setPkg(in.readString());
                default -> in.skipField(tag);
            }
        }
        return b.build();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean force;
        private boolean addBlacklist;
        private boolean isCloseAll;
        private int pid;
        private String pkg = "";

        public Builder setForce(boolean value) {
            force = value;
            return this;
        }

        public Builder setAddBlacklist(boolean value) {
            addBlacklist = value;
            return this;
        }

        public Builder setIsCloseAll(boolean value) {
            isCloseAll = value;
            return this;
        }

        public Builder setPid(int value) {
            pid = value;
            return this;
        }

        public Builder setPkg(String value) {
            pkg = value;
            return this;
        }

        public ConnectExtensionArgs build() {
            return new ConnectExtensionArgs(this);
        }
    }
}
