/*
 * Read-only certificate number and name; without setters, both stay null unless filled by
 * reflection.
 */
package com.zentenex.gowoli.Home.Bean;

/** Reply of api/member/getMemberCert. */
public class MemberCertBean {
    private String certNo;

    private String certName;

    public String getCertNo() {
        return certNo;
    }

    public String getCertName() {
        return certName;
    }
}
