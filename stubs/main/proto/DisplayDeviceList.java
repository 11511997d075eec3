package proto;

import java.util.List;

/** Stand-in for the PantaConnect service's list of display devices. */
public final class DisplayDeviceList {
    public final List<DisplayDeviceItem> devices;

    public DisplayDeviceList(List<DisplayDeviceItem> devices) {
        this.devices = devices;
    }
}
