package proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PantaConnect service's display-device message (protobuf wire format): a device
 * found or connected by the service, as its list shows it.
 */
public final class DisplayDeviceItem extends AbstractMessageLite<DisplayDeviceItem, DisplayDeviceItem.NoBuilder> {
    public static final Parser<DisplayDeviceItem> PARSER = new AbstractParser<DisplayDeviceItem>() {
        @Override
        public DisplayDeviceItem parsePartialFrom(CodedInputStream in, ExtensionRegistryLite registry) {
            DisplayDeviceItem d = new DisplayDeviceItem();
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 10 -> d.name = in.readString();
                        case 18 -> d.id = in.readString();
                        case 24 -> d.deviceType = in.readInt32();
                        case 34 -> d.alias = in.readString();
                        case 40 -> d.state = in.readInt32();
                        case 48 -> d.accountState = in.readInt32();
                        case 56 -> d.flag = in.readBool();
                        case 64 -> d.level = in.readInt32();
                        // Only the unpacked form is read; a packed list (tag 74) goes to skipField
                        // and is lost, while a generated protobuf parser accepts both forms.
                        case 72 -> d.connectionIds.add(in.readInt32());
                        case 80 -> d.rank = in.readInt32();
                        case 90 -> d.modelId = in.readString();
                        case 96 -> d.discoveryStrategy = in.readInt32();
                        default -> in.skipField(tag);
                    }
                }
            } catch (IOException e) {
                // Parse errors come out as IllegalArgumentException here; a generated protobuf
                // parser throws InvalidProtocolBufferException.
                throw new IllegalArgumentException(e);
            }
            return d;
        }
    };

    private String name = "";
    private String id = "";
    private String alias = "";
    private String modelId = "";
    public int deviceType;
    public int state;
    public int accountState;
    public boolean flag;
    public int level;
    public int rank;
    public int discoveryStrategy;
    public final List<Integer> connectionIds = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public String getModelId() {
        return modelId;
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        out.writeString(1, name);
        out.writeString(2, id);
        out.writeInt32(3, deviceType);
        out.writeString(4, alias);
        out.writeInt32(5, state);
        out.writeInt32(6, accountState);
        out.writeBool(7, flag);
        out.writeInt32(8, level);
        for (int c : connectionIds) {
            out.writeInt32(9, c);
        }
        out.writeInt32(10, rank);
        out.writeString(11, modelId);
        out.writeInt32(12, discoveryStrategy);
    }

    @Override
    public int getSerializedSize() {
        int size = CodedOutputStream.computeStringSize(1, name) + CodedOutputStream.computeStringSize(2, id)
                + CodedOutputStream.computeInt32Size(3, deviceType) + CodedOutputStream.computeStringSize(4, alias)
                + CodedOutputStream.computeInt32Size(5, state) + CodedOutputStream.computeInt32Size(6, accountState)
                + CodedOutputStream.computeBoolSize(7, flag) + CodedOutputStream.computeInt32Size(8, level)
                + CodedOutputStream.computeInt32Size(10, rank) + CodedOutputStream.computeStringSize(11, modelId)
                + CodedOutputStream.computeInt32Size(12, discoveryStrategy);
        for (int c : connectionIds) {
            size += CodedOutputStream.computeInt32Size(9, c);
        }
        return size;
    }

    @Override
    public Parser<DisplayDeviceItem> getParserForType() {
        return PARSER;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public DisplayDeviceItem getDefaultInstanceForType() {
        // A new instance on each call, where a generated protobuf message returns one shared
        // default instance.
        return new DisplayDeviceItem();
    }

    /** The service builds these messages; this client only reads them. */
    @Override
    public NoBuilder newBuilderForType() {
        // A generated protobuf message returns a builder here; this stub throws.
        throw new UnsupportedOperationException("read-only message");
    }

    @Override
    public NoBuilder toBuilder() {
        throw new UnsupportedOperationException("read-only message");
    }

    abstract static class NoBuilder extends AbstractMessageLite.Builder<DisplayDeviceItem, NoBuilder> {
    }
}
