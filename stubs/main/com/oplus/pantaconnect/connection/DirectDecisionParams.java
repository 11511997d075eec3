// Stand-in for the PantaConnect service's direct-decision message (protobuf wire format): whether
// the connection may go ahead without asking the user.
package com.oplus.pantaconnect.connection;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

public final class DirectDecisionParams {
    private boolean accept;

    DirectDecisionParams(CodedInputStream in) throws IOException {
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            if (tag == 8) {
                accept = in.readBool();
            } else {
                in.skipField(tag);
            }
        }
    }

    public boolean getAccept() {
        return accept;
    }
}
