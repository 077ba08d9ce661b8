/*
 * Sends a request string as a UTF-8 POST body to one fixed URL and returns the reply body as a
 * string, opening a new HttpURLConnection on each call.
 */
package com.tencent.gcloud.voicedemo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class gcloudvoice_conn {

    /**
     * Replaced on every sendMsg call.
     */
    public HttpURLConnection conn;
    URL url;
    public gcloudvoice_conn(String url) throws Exception
    {
        this.url = new URL(url);
    }
    public void openConn() throws Exception
    {
        // The connect timeout is 5 seconds, and doOutput must be set before a request body can be
        // written.
        this.conn = (HttpURLConnection)url.openConnection();
        this.conn.setConnectTimeout(5 * 1000);
        this.conn.setRequestMethod("POST");
        this.conn.setUseCaches(false);
        this.conn.setDoInput(true);
        this.conn.setDoOutput(true);
    }
    /**
     * Synchronized because conn is shared; without it, concurrent calls could swap connections
     * mid-request. Returns "" on a non-200 status; I/O errors propagate to the caller.
     */
    public synchronized String sendMsg(String sendMsg) throws Exception
    {
        this.openConn();
        OutputStream outStream = this.conn.getOutputStream();
        outStream.write(sendMsg.getBytes("UTF-8"));
        outStream.flush();
        if (this.conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            InputStream inStream = this.conn.getInputStream();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] data = new byte[1024*10];
            int len = 0;
            try {
                // Reads in 10 KB chunks until read returns -1.
                while ((len = inStream.read(data)) != -1) {
                    byteArrayOutputStream.write(data, 0, len);
                }
            } finally {
                inStream.close();
            }
            byte[] outData = byteArrayOutputStream.toByteArray();
            return new String(outData, "UTF-8");
        }
        // Disconnects only on the non-OK path.
        this.conn.disconnect();
        return "";
    }

}
