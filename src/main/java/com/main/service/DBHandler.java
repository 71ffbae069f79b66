/*
 * Helpers that each post a URL-encoded UTF-8 form to a server URL with Apache HttpClient and read
 * the response body line by line into a string. Each call builds its own DefaultHttpClient with a
 * 10-second connect timeout and a 6-second read timeout, and shuts its connection manager down in
 * finally, so no connection state is shared between calls. The body is then returned as text,
 * parsed as a JSON array, or read as a JSON object holding a version number or bus and driver
 * lists. Network, I/O and JSON failures are caught and logged, and the method returns 0, null,
 * partial text or an empty map instead of throwing.
 */
package com.main.service;

import android.util.Log;

import com.main.bean.QueryBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * java访问Servlet类
 *
 */
public class DBHandler {
	/**
	 * Log tag used by the request methods when an I/O error means the server could not be reached.
	 */
	static String TAG="访问数据库错误";
	public static String line = null;
	public static String data = null;

	/**
	 * Posts version=10 and reads the response as a JSON object whose versionNumber value is turned
	 * to a string and parsed as an int, e.g. {"versionNumber":3} gives 3. Returns 0 when the
	 * request, reading or JSON parsing fails, so a caller cannot tell a failure from a server that
	 * reports version 0.
	 */
	public static int getVersion(String url)
	{
		HttpPost httpPost = new HttpPost(url);
		//创建httpclient对象
		HttpClient client = new DefaultHttpClient();
		// The connect timeout is 10000 ms and the socket read timeout is 6000 ms; every request
		// method here sets the same pair.
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 6000);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("version", "10"));
		StringBuffer sb = new StringBuffer();

		try
		{
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
			HttpResponse execute = client.execute(httpPost);
			HttpEntity entity = execute.getEntity();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					entity.getContent()));
			String line = null;
			// Each line is given back its \n because readLine strips it; the reader decodes with
			// the platform default charset, not the UTF-8 used for the request body.
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
			reader.close();
			JSONObject jsonObject = new JSONObject(sb.toString());
			int versionNumber = Integer.parseInt(jsonObject.get("versionNumber")
					.toString());
			return versionNumber;
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Shutting the connection manager down in finally releases this per-call client on
			// both success and failure; the client is not used again.
			client.getConnectionManager().shutdown();
		}
		return 0;
	}

	
	/**
	 * Login form without oldPassword; it delegates with null, so only userCode and password are
	 * sent.
	 */
	public static String getPhoneUser(String userCode, String password, String url) 
	{
		return getPhoneUser(userCode, password, null, url);
	}

	/**
	 * 修改密码时oldPassword不为null，随请求一起发给服务器校验
	 */
	public static String getPhoneUser(String userCode, String password, String oldPassword, String url)
	{
		// Returns the trimmed raw response body. On failure it is whatever was read before the
		// error, often the empty string, so callers must treat an empty result as no answer.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("userCode", userCode));
		nvps.add(new BasicNameValuePair("password", password));
		if (oldPassword != null)
		{
			nvps.add(new BasicNameValuePair("oldPassword", oldPassword));
		}

		HttpPost httpPost = new HttpPost(url);
		//创建httpclient对象
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
		//设置超时
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 6000);
		StringBuffer sb = new StringBuffer();

		try
		{
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
			Log.d("查询", url);
			HttpResponse execute = client.execute(httpPost);
			HttpEntity entity = execute.getEntity();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					entity.getContent()));
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
			reader.close();
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			// ClientProtocolException is a subclass of IOException, so protocol errors land here
			// and are logged as a connection failure; the encoding case is caught earlier.
			Log.e(TAG, "无法连接服务器");
		}
		finally
		{
			client.getConnectionManager().shutdown();
		}

		return sb.toString().trim();
	}

	/**
	 * Always sends queryDate, and sends busCode, endDate, driverName and carNo only when non-null,
	 * so the server sees an omitted filter as a missing field, not an empty one. The response must
	 * be a JSON array. Null is returned on any caught failure, because jsonArray is assigned only
	 * after parsing succeeds.
	 */
	public static JSONArray getChongdianList(QueryBean bean) {
		HttpClient client = new DefaultHttpClient();
		// 设置连接超时
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 6000);

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		Log.e("bean", bean.toString());

		if (bean.getBusCode() != null)
		{
			nvps.add(new BasicNameValuePair("busCode", bean.getBusCode()));
		}

		Log.e("queryDate", bean.getQueryDate());
		nvps.add(new BasicNameValuePair("queryDate", bean.getQueryDate()));
		if (bean.getEndDate() != null)
		{
			nvps.add(new BasicNameValuePair("endDate", bean.getEndDate()));
		}

		if (bean.getDriverName() != null)
		{
			nvps.add(new BasicNameValuePair("driverName", bean.getDriverName()));
		}
		 if (bean.getCarNo()!=null){
		 nvps.add(new BasicNameValuePair("carNo", bean.getCarNo()));
		 }
		 String url=bean.getUrl();
		HttpPost httpPost = new HttpPost(url);
		StringBuffer sb = new StringBuffer();
		JSONArray jsonArray = null;
		try
		{
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
			Log.d("查询", url);
			HttpResponse execute = client.execute(httpPost);
			HttpEntity entity = execute.getEntity();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					entity.getContent()));
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
			reader.close();
			Log.d("btn查询返回", "回来了");
			System.out.println("sb=" + sb);
			 jsonArray = new JSONArray(sb.toString());
			return jsonArray;

		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			Log.e(TAG, "无法连接服务器");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			client.getConnectionManager().shutdown();
		}
		return jsonArray;
	}

	/**
	 * Unlike getChongdianList, busCode and driverName are always sent, as empty strings when
	 * missing, and carNo is never sent. Returns the parsed array, or null on any caught failure.
	 */
	public static JSONArray getBusTimeList(QueryBean bean) {
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);// 设置请求超时10秒
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 6000);// 设置读取超时6秒

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		Log.e("bean", bean.toString());
		if (bean.getBusCode() == null || bean.getBusCode().equals(""))
		{
			nvps.add(new BasicNameValuePair("busCode", ""));
		}
		else
		{
			nvps.add(new BasicNameValuePair("busCode", bean.getBusCode()));
		}
		Log.e("queryDate", bean.getQueryDate());
		nvps.add(new BasicNameValuePair("queryDate", bean.getQueryDate()));
		if (bean.getEndDate() != null)
		{
			nvps.add(new BasicNameValuePair("endDate", bean.getEndDate()));
		}
		// 形如"xx-姓名"时只取"-"后的部分
		String driverName = bean.getDriverName();
		// Only the second '-'-separated segment is sent, e.g. "07-Wang" gives "Wang" and "a-b-c"
		// gives "b"; a name without '-' is sent unchanged.
		if (bean.getDriverName() != null && !bean.getDriverName().equals(""))
		{
			if (bean.getDriverName().indexOf("-") != -1)
			{
				nvps.add(new BasicNameValuePair("driverName", driverName
						.split("-")[1]));
			}
			else
			{
				nvps.add(new BasicNameValuePair("driverName", driverName));
			}
		}
		else
		{
			nvps.add(new BasicNameValuePair("driverName", ""));
		}

		String url = bean.getUrl();
		HttpPost httpPost = new HttpPost(url);
		StringBuffer sb = new StringBuffer();
		JSONArray jsonArray = null;
		try
		{
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
			Log.d("查询", url);
			HttpResponse execute = client.execute(httpPost);
			HttpEntity entity = execute.getEntity();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					entity.getContent()));
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
			reader.close();
			Log.d("btn查询返回", "回来了");
			System.out.println("sb=" + sb);
			return new JSONArray(sb.toString());
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			Log.e(TAG, "无法连接服务器");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			client.getConnectionManager().shutdown();
		}
		return jsonArray;
	}

	/**
	 * Same request flow as getBusTimeList, but without busCode, and with driverName sent as given
	 * and only when non-null; endDate is also optional. Returns null on any caught failure.
	 */
	public static JSONArray getBusTimeList1(QueryBean bean)
	{
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 10000);// 设置请求超时10秒
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 6000);// 设置读取超时6秒

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		Log.e("queryDate", bean.getQueryDate());
		nvps.add(new BasicNameValuePair("queryDate", bean.getQueryDate()));
		if (bean.getEndDate() != null)
		{
			nvps.add(new BasicNameValuePair("endDate", bean.getEndDate()));
		}
		if (bean.getDriverName() != null)
		{
			nvps.add(new BasicNameValuePair("driverName", bean.getDriverName()));
		}
		String url = "" 
				+ bean.getUrl();
		HttpPost httpPost = new HttpPost(url);
		StringBuffer sb = new StringBuffer();
		JSONArray jsonArray = null;
		try
		{
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
			Log.d("查询", url);
			HttpResponse execute = client.execute(httpPost);
			HttpEntity entity = execute.getEntity();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					entity.getContent()));
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
			reader.close();
			Log.d("btn查询返回", "回来了");
			System.out.println("sb=" + sb);
			return new JSONArray(sb.toString());
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			Log.e(TAG, "无法连接服务器");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			client.getConnectionManager().shutdown();
		}
		return jsonArray;
	}

	/**
	 * Sends userType, and the bean's driver code under the name userCode, each only when non-null.
	 * Expects a JSON object with busList and driverList arrays and collects each entry's busCode
	 * or driverName as a string under the keys "bus" and "driver". Both puts happen only after
	 * both loops finish, so a failure anywhere returns an empty map rather than one list without
	 * the other.
	 */
	public Map<String, List<String>> getResult(QueryBean bean) {

		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 10000);// 设置请求超时10秒
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 6000);// 设置读取超时6秒

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		String url=bean.getUrl();

		if (bean.getUserType() != null)
		{
			nvps.add(new BasicNameValuePair("userType", bean.getUserType()));
		}
		if (bean.getDriverCode() != null)
		{
			nvps.add(new BasicNameValuePair("userCode", bean.getDriverCode()));
		}

		HttpPost httpPost = new HttpPost(url);
		List<String> bus_list = new ArrayList<String>();
		List<String> driver_list = new ArrayList<String>();
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		try
		{
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
			Log.d("开始查询", url);
			HttpResponse execute = client.execute(httpPost);
			HttpEntity entity = execute.getEntity();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					entity.getContent()));
			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
			reader.close();
			JSONObject jsonObject = new JSONObject(sb.toString());
			// getJSONArray throws if either key is missing; this lands in the JSONException
			// handler and yields the empty map.
			JSONArray bus_jsonArray = jsonObject.getJSONArray("busList");
			JSONArray driver_jsonArray = jsonObject.getJSONArray("driverList");
			Log.d("查询车/驾驶员", "return");
			for (int i = 0; i < bus_jsonArray.length(); i++)
			{
				JSONObject jsonObject1 = bus_jsonArray.getJSONObject(i);
				bus_list.add(jsonObject1.get("busCode").toString());
			}
			for (int i = 0; i < driver_jsonArray.length(); i++)
			{
				JSONObject jsonObject1 = driver_jsonArray.getJSONObject(i);
				driver_list.add(jsonObject1.get("driverName").toString());
			}
			result.put("bus", bus_list);
			result.put("driver", driver_list);
			return result;
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			Log.e(TAG, "无法连接服务器");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			client.getConnectionManager().shutdown();
		}
		return result;
	}
}
