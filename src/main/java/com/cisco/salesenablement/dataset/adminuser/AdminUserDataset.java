package com.cisco.salesenablement.dataset.adminuser;

import java.util.ArrayList;

/**
 * The app settings document: the admin users and the global flags.
 */
public class AdminUserDataset {
    private ArrayList<AdminUser> adminUsers;
    private ArrayList<SalesConnectGlobalFlag> salesConnectGlobalFlag;

    public ArrayList<AdminUser> getAdminUsers() {
        return adminUsers;
    }

    public ArrayList<SalesConnectGlobalFlag> getSalesConnectGlobalFlag() {
        return salesConnectGlobalFlag;
    }
}
