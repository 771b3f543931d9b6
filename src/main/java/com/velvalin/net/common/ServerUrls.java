/*
 * Holds fixed base addresses for internal, development, data and test-data servers, plus a path
 * segment for action details.
 */
package com.velvalin.net.common;

public class ServerUrls
{

	public static final String internalServerUrl = "http://172.16.30.15:8080";
	public static final String devServerUrl = "http://172.16.32.7:8081";

	public static final String dataServerUrl = "http://data.studyapp.example";

	public static final String testDataServerUrl = "http://tdata.studyapp.example";

	public static final String actionDetailPath = "/actionDetail/";

}
