/*
 * Runnable queued on EventUploader's executor that GETs the upload strategy from the uploader's
 * base URL plus strategyPath. It hands the response body, read line by line and joined without
 * line breaks, to EventStore.applyStrategy. The finally block always makes that call, so after a
 * connection or read failure it passes whatever was read so far, often the empty string.
 * applyStrategy then falls back to the saved strategy, and any timer change happens on this
 * executor thread.
 */
package com.velvalin.eventbus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 获取策略
 */
class StrategyFetchTask implements Runnable {
    final EventUploader uploader;

    StrategyFetchTask(EventUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        StringBuilder resultBuf = new StringBuilder();
        try {


            String url = uploader.baseUrl + uploader.strategyPath;
            URL getUrl = new URL(url);

            // 根据拼凑的URL，打开连接，URL.openConnection函数会根据 URL的协议返回不同的URLConnection子类的对象，这里URL是一个http，
            // 因此实际返回的是HttpURLConnection
            conn = (HttpURLConnection) getUrl.openConnection();

            conn.setUseCaches(false);
            // Limits only connecting to 3000 ms; reading uses the connection's default timeout.
            conn.setConnectTimeout(3000);
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.connect();

            // 取得输入流，并使用Reader读取
            InputStream is = conn.getInputStream();
            // 读取应答
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;

            while ((line = reader.readLine()) != null) {
                resultBuf.append(line);

            }

        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            EventStore.getInstance().applyStrategy(resultBuf.toString());
        }
    }

}
