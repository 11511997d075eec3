/*
 * Integer constants for network link types, 0 to 3, and for network diagnosis levels, 0 to 2.
 */
package com.brivatia.sunlogin.manager.entity;

public interface RemoteDesktopConfig {

    interface NetWorkP2pType {
        int UDP_FWD = 3;
        int UDP_P2P = 2;
        int TCP_P2P = 1;
        int TCP_FWD = 0;
    }

    interface NetworkDiagnosisStatus {

        int NETWORK_SMOOTH = 0; // 网络顺畅
        int NETWORK_STUCK = 1;//网络拥堵
        int NETWORK_BAD = 2; // 网络很差

    }

}
