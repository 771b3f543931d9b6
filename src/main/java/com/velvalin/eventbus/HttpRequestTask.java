/*
 * Sends one HTTP request on whatever thread runs it, either a GET to the collect path with the
 * body as its query string or a POST of the body to the batch path. The constructor fixes the base
 * URL, body and method, and run chooses between executeGet and executePost. Both share static
 * timeouts, log the first response line and print exceptions instead of throwing them.
 */
package com.velvalin.eventbus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpRequestTask implements Runnable
{
	private final String body;
	/**
	 * Static, so every task shares these limits in milliseconds: 1500 to connect and 2000 to read.
	 */
	private static int connectTimeout = 1500;
	private static int readTimeout = 2000;
	private String baseUrl = null;

	private RequestMethod method = RequestMethod.GET;

	/**
	 * Both paths are appended straight onto baseUrl, so baseUrl must already end with a slash.
	 */
	private String collectPath = "collect.do";

	// 批量
	private String batchPath = "collectBatch.do";

	public static enum RequestMethod
	{
		GET, POST;
	}

	/**
	 * Empty hooks; run does not call them.
	 */
	public void onStart()
	{

	}

	public void onEnd()
	{

	}

	public HttpRequestTask(String url, String body, RequestMethod method)
	{
		super();
		this.body = body;
		baseUrl = url;
		this.method = method;
	}

	@Override
	public void run()
	{

		com.velvalin.net.common.Logger.log("task run ");
		// Any method other than GET, including null, takes the POST branch.
		if (method == RequestMethod.GET)
		{
			executeGet();
		}
		else
		{
			executePost();
		}
	}

	public void executeGet()
	{
		HttpURLConnection conn = null;

		try
		{
			
			URL getUrl = new URL(baseUrl+collectPath+ "?" + body);
			conn = (HttpURLConnection) getUrl.openConnection();

			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);

			conn.setUseCaches(false);
			conn.setRequestMethod("GET");
			conn.setDoOutput(false);
			com.velvalin.net.common.Logger.log("Get mBody = " + body);
			com.velvalin.net.common.Logger.log("Get url = " + getUrl.toString());
			conn.setDoInput(true);
			conn.connect();
			com.velvalin.net.common.Logger.log("Get responseCode = " + conn.getResponseCode());
			InputStream is = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			// Only the first line of the response is read, and it is only logged.
			String str = reader.readLine();
			com.velvalin.net.common.Logger.log("get line = " + str);
			reader.close();
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		finally
		{
			// Disconnecting in finally releases the connection on both success and failure.
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}

	public void executePost()
	{
		HttpURLConnection conn = null;
		OutputStream os = null;
		try
		{
			URL postUrl = new URL(baseUrl+batchPath);
			conn = (HttpURLConnection) postUrl.openConnection();

			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);

			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);

			os = conn.getOutputStream();
			// The body is written as UTF-8 with no Content-Type set here.
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			writer.write(body);
			writer.flush();
			writer.close();
			os.close();

			com.velvalin.net.common.Logger.log("Post responseCode = " + conn.getResponseCode());
			com.velvalin.net.common.Logger.log("Post mBody = " + body);
			com.velvalin.net.common.Logger.log("Post url = " + postUrl.toString());
			conn.connect();

			InputStream is = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			// As with GET, just one response line is read and logged, and nothing is returned to
			// the caller.
			String str = reader.readLine();
			com.velvalin.net.common.Logger.log("post line = " + str);
			reader.close();
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}
}
