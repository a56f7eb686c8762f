/*
 * Read-only holder of a user's id, mobile and identity type; with no setters or constructor,
 * nothing in this class assigns the fields.
 */
package com.zentenex.gowoli.Login.Bean;

/** Reply of login, wxLogin and memberRegister. */
public class User {
    private String userId;

    private String mobile;

    private String identityType;

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIdentityType() {
        return identityType;
    }
}
