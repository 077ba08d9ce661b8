/*
 * Reads whole streams into memory and posts byte bodies over HttpURLConnection. Both SendRequest
 * overloads open a POST connection, write the body, then turn the response stream into a byte
 * array through a stream2ByteArray helper. The JSON overload uses the variant that closes the
 * stream itself, while the binary overload uses the non-closing variant and closes the stream
 * afterwards. Failures in these request and helper methods are printed and reported as null rather
 * than thrown, so callers must null-check the result.
 */
package com.teltetix;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 流的读取以及转化工具
 * 
 */
public class SGStreamTools {
	public static final String TAG = SGStreamTools.class.getCanonicalName();
	
	/**
	 * Reads fis to its end in 1024-byte chunks and decodes the bytes with the platform default
	 * charset; fis is left open and read errors propagate to the caller.
	 */
	public static String getValue(FileInputStream fis) throws Exception {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = fis.read(buffer)) != -1) {
			outputStream.write(buffer, 0, len);
		}
		outputStream.flush();
		outputStream.close();
		return outputStream.toString();
	}

	/**
	 * 将流转换成二进制数组,读取完后关闭输入流
	 * @param is
	 * @return 读取失败或流为null时返回null
	 */
	public static byte[] stream2ByteArray(InputStream is) {
		if (is == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			byte[] result = bos.toByteArray();
			bos.close();

			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure alike, so the caller must not use is after this
			// method returns.
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 将流转换成二进制数组,不关闭输入流
	 * 
	 * @param is
	 * @return 读取失败或流为null时返回null
	 */
	public static byte[] stream2ByteArray2(InputStream is) {
		if (is == null) {
			return null;
		}
		// Same read loop as stream2ByteArray, but is stays open and closing it is the caller's
		// job.
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			byte[] result = bos.toByteArray();
			bos.close();

			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 发送http请求 传递json格式的数据
	 * 
	 * @param path
	 *            http地址
	 * @param json
	 *            服务器接口参数
	 * @return 服务器返回的数据,失败时返回null
	 */
	public static byte[] SendRequest(String path, String json) {
		HttpURLConnection connection = null;
		try {

			Log.d("SGInit", "**************通讯**************");
			Log.d("SGInit", "**************调用的接口地**************"+ path);
			Log.d("SGInit", "**************请求发的数据为**************"+ json);

			URL url = new URL(path);
			connection = (HttpURLConnection) url
					.openConnection();// 初始化一个URL连接
			connection.setDoOutput(true);// 标识该URL可以往服务器输出数据，默认是false
			connection.setDoInput(true);// 标识该URL可以从服务器读取数据，默认是true
			connection.setRequestMethod("POST");// 标识该URL以Post请求方式
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestProperty("Content-Type", "application/json");
			// Method, caching and headers have to be set before connect(); HttpURLConnection
			// rejects those setters once connected.
			connection.connect();
			// 往服务器写入数据
			DataOutputStream out = new DataOutputStream(
					connection.getOutputStream());
			byte[] bytes = json.getBytes("utf-8");// 用utf-8编码
			out.write(bytes, 0, bytes.length);
			out.flush();
			out.close();
			// stream2ByteArray also closes the response stream; getInputStream throws for status
			// codes of 400 or above, which lands in the catch and yields null.
			byte[] response = SGStreamTools.stream2ByteArray(connection
					.getInputStream());// 将服务器接收到的数据转化成二级制
			// Arrays.toString renders the bytes as a bracketed list of signed decimals, for
			// example [123, 34], not as decoded text; a null response becomes the string null.
			String responseText = Arrays.toString(response);

			Log.d("SGInit", "========返回的结果的\ufffd?=======" + responseText);

			return response;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after the return value has been computed, on both the success and failure
			// paths.
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}

	/**
	 * 发送http请求 传递二进制数据
	 * 
	 * @param path
	 *            http地址
	 * @param jsonBuf
	 *            服务器接口参数
	 * @return 服务器返回的数据,失败时返回null
	 */
	public static byte[] SendRequest(String path, byte[] jsonBuf) {
		HttpURLConnection connection = null;
		try {

			URL url = new URL(path);
			connection = (HttpURLConnection) url
					.openConnection();// 初始化一个URL连接
			connection.setDoOutput(true);// 标识该URL可以往服务器输出数据，默认是false
			connection.setDoInput(true);// 标识该URL可以从服务器读取数据，默认是true
			connection.setRequestMethod("POST");// 标识该URL以Post请求方式
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestProperty("Content-Type",
					"application/octet-stream");
			connection.connect();
			// 往服务器写入数据
			DataOutputStream out = new DataOutputStream(
					connection.getOutputStream());
			// A null jsonBuf throws here, which the catch turns into a null result.
			out.write(jsonBuf, 0, jsonBuf.length);
			out.flush();
			out.close();

			// 获取服务器返回的状态码
			int code = connection.getResponseCode();
			// A non-200 code is only logged and the body is still read; for codes of 400 or above
			// getInputStream throws, so the method returns null.
			if (code != 200) {
				Log.i("SGInit", "HTTP Request is not success, Response code is "
						+ code);
			}
			InputStream is = connection.getInputStream();// 获取服务器的返回数据
			byte[] response = SGStreamTools.stream2ByteArray2(is);
			// stream2ByteArray2 leaves is open, so it is closed here; if reading failed, the
			// helper's null is what gets returned.
			is.close();
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}

}
