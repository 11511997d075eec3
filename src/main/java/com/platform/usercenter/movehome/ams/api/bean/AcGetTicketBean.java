/*
 * Holds the request and response payloads for obtaining a ticket: Request fixes five string fields
 * in its constructor and then calls the inherited signMethod, while Response carries the returned
 * ticket and a needCTA flag.
 */
package com.platform.usercenter.movehome.ams.api.bean;

import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.common.bean.AcBaseRequestBean;

@Keep
public class AcGetTicketBean {
    @Keep
    public static class Request extends AcBaseRequestBean {
        private String bizToken;
        private String guid;
        private String envInfo;
        private String bizk;
        private String duid;

        public Request(String bizToken, String guid, String envInfo, String bizk, String duid) {
            this.bizToken = bizToken;
            this.guid = guid;
            this.envInfo = envInfo;
            this.bizk = bizk;
            this.duid = duid;
            // Called last, so any field values signMethod reads are already assigned.
            signMethod();
        }
    }

    @Keep
    public static class Response {
        public String ticket;
        public boolean needCTA;

        @Override
        public String toString() {
            // A null ticket prints as 'null' inside the quotes.
            return "Response{" +
                    "ticket='" + ticket + '\'' +
                    ", needCTA=" + needCTA +
                    '}';
        }
    }
}
