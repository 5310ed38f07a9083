/*
 * Holds the constants of the licence flow (expected lengths, request types, network states,
 * licence status codes and server addresses) and the getters that build each request URL. A getter
 * picks the dev or the real address by DEV_SERVER, then atServer may move it to a base taken from
 * a system property.
 */
package com.privenex.office.license;

public class POLicenseDefine {
	 public class Length
	 {
	  /**
	   * 32 is the length of one MD5 hex string, and 64 is two of them joined, as built for
	   * Infra_Auth.
	   */
	  public final static int BASECODE = 32;
	  public final static int INFRA_AUTH = 64;
	 }
	
	 public class RequestType{
    	public static final int BASECODE = 0;
    	public static final int AUTH = 1;
    	public static final int REGIST = 2;
    }
    
    public class NetworkState {
    	public static final int NETWORK_STATE_NONE = 0;
    	public static final int NETWORK_STATE_3G = 1;
    	public static final int NETWORK_STATE_WIFI = 2;
    }
    
 // 서버 개발을 위한 주소들
 	public static final String BASECODE_DEV = "https://dev.license-service.example/license/v3/basecode";
	public static final String AUTH_DEV = "https://dev.license-service.example/license/v3/auth";
	public static final String REGIST_DEV = "https://dev.license-service.example/license/v3/regist";

    // Real 서버를 사용하기 위한 주소들
	public static final String BASECODE = "https://api.license-service.example/basecode";
	public static final String AUTH = "https://api.license-service.example/auth";
	public static final String REGIST = "https://api.license-service.example/regist";

	/**
	 * With false, the getters use the real addresses.
	 */
	public static final boolean DEV_SERVER = false;

    /**
     * Setting: when this system property holds a base address (the licence server stand-in's on
     * this machine), the three requests go there, to the same last path part.
     */
    public static final String SERVER_PROPERTY = "office.license.url";

    /**
     * Keeps the last path part of url, slash included, and appends it to the property value: base
     * B with the BASECODE address gives B + "/basecode". Without the property, url is returned
     * unchanged.
     */
    static String atServer(String url) {
    	String base = System.getProperty(SERVER_PROPERTY);
    	return base == null ? url : base + url.substring(url.lastIndexOf('/'));
    }

    public static String getBasecodeURL() {
    	return atServer(DEV_SERVER ? BASECODE_DEV : BASECODE);
    }
 
    public static String getAuthURL() {
    	return atServer(DEV_SERVER ? AUTH_DEV : AUTH);
	}
	
    public static String getRegistURL() {
    	return atServer(DEV_SERVER ? REGIST_DEV : REGIST);
	}
	
	
    /**
     * Values returned by the engine's licence check and sent as arg1 of the finish message; only
     * LICENSE_VALID ends getLicense without contacting the server.
     */
    public class Type {
		public static final int LICENSE_INVALID = 0;
		public static final int LICENSE_EXPIRED = 1; 
		public static final int LICENSE_VALID = 2;
		public static final int LICENSE_UPDATE = 3; 
		public static final int LICENSE_ERROR = 4;
		public static final int NOT_LICENSE = 5;
	}
}
