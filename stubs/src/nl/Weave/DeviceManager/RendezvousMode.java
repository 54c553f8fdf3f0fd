// Stand-in for the device library's rendezvous modes (see WeaveDeviceManager), each a bit of the
// int form that beginSetRendezvousMode also takes.
package nl.Weave.DeviceManager;

import java.util.EnumSet;

public enum RendezvousMode {
    EnableThreadRendezvous(1);

    public final int val;

    RendezvousMode(int val) {
        this.val = val;
    }

    public static int toFlags(EnumSet<RendezvousMode> modes) {
        int flags = 0;
        for (RendezvousMode mode : modes) {
            flags |= mode.val;
        }
        return flags;
    }
}
