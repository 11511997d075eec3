/*
 * Holds a set of string and boolean parameters as a mutable, serializable bean: an address, an app
 * id and key, a session, a remote IP, p2p service and sid values, and two flags. Callers fill it
 * through the setters and read it back through the matching getters. Nothing is checked on set, so
 * any string field may be null.
 */
package com.brivatia.sunlogin.bean;

import java.io.Serializable;


public class PluginParam implements Serializable {
    private String address;
    private String appId;
    private String appKey;
    private String session;
    /**
     * Starts true, so isAllowKcp returns true until setAllowKcp(false) is called.
     */
    private boolean bAllowKcp = true;
    private boolean isSoundPlugin = false;
    /**
     * These three start null, as the other strings do implicitly, so an unset value prints as the
     * word null in toString.
     */
    private String remoteIp = null;
    private String p2pService = null;
    private String p2pSid = null;

    /**
     * StringBuilder.append writes a null reference as the text null, so an unset field shows as
     * 'null' inside the quotes rather than throwing.
     */
    @Override
    public String toString() {
        // appId and appKey are left out of the text
        return new StringBuilder("PluginParam{address='").append(this.address).append("', session='").append(this.session)
                .append("', remoteIp='").append(this.remoteIp).append("', p2pService='").append(this.p2pService)
                .append("', p2pSid='").append(this.p2pSid).append("'}").toString();
    }

    public String getAddress() {
        return this.address;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getP2pService() {
        return this.p2pService;
    }

    public String getP2pSid() {
        return this.p2pSid;
    }

    public String getRemoteIp() {
        return this.remoteIp;
    }

    public String getSession() {
        return this.session;
    }

    public boolean isAllowKcp() {
        return this.bAllowKcp;
    }

    public boolean isSoundPlugin() {
        return this.isSoundPlugin;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAllowKcp(boolean bAllowKcp) {
        this.bAllowKcp = bAllowKcp;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setP2pService(String p2pService) {
        this.p2pService = p2pService;
    }

    public void setP2pSid(String p2pSid) {
        this.p2pSid = p2pSid;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setSoundPlugin(boolean isSoundPlugin) {
        this.isSoundPlugin = isSoundPlugin;
    }
}
