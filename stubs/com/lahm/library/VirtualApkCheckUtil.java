/*
 * Small working replacement for VirtualApkCheckUtil of the com.lahm.library emulator checks, which
 * no registry serves: only the member that DeviceInfo calls. Android's LocalServerSocket does not
 * run under Robolectric, so the socket held is a loopback server socket on a port made from the name.
 */
package com.lahm.library;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

public class VirtualApkCheckUtil {
    private static final VirtualApkCheckUtil instance = new VirtualApkCheckUtil();
    private ServerSocket socket;

    public static VirtualApkCheckUtil getSingleInstance() {
        return instance;
    }

    /**
     * True when another running instance of the app already holds the socket of that name; else
     * this instance takes it and keeps it open. The callback is not used (DeviceInfo passes null).
     */
    public synchronized boolean checkByCreateLocalServerSocket(String uniqueMsg, Object callback) {
        if (socket != null) {
            return false;
        }
        try {
            // The port lies in 1024 to 65534, and any program already listening on it, not only
            // another instance of the app, makes this return true.
            socket = new ServerSocket(1024 + Math.floorMod(uniqueMsg.hashCode(), 64511), 1, InetAddress.getLoopbackAddress());
            return false;
        } catch (IOException e) {
            return true;
        }
    }
}
