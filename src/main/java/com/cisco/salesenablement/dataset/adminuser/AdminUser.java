/*
 * Holds four string fields describing an admin user, each null until set. The setters store values
 * as given, with no checks or conversion.
 */
package com.cisco.salesenablement.dataset.adminuser;

public class AdminUser {
    private String userId;
    private String superUser;
    private String proxyUser;
    private String gskAdmin;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSuperUser() {
        return superUser;
    }

    public void setSuperUser(String superUser) {
        this.superUser = superUser;
    }

    public String getProxyUser() {
        return proxyUser;
    }

    public void setProxyUser(String proxyUser) {
        this.proxyUser = proxyUser;
    }

    public String getGskAdmin() {
        return gskAdmin;
    }

    public void setGskAdmin(String gskAdmin) {
        this.gskAdmin = gskAdmin;
    }

}
