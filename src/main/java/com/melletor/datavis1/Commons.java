/*
 * Sends HTTP requests and returns their response bodies as text, and stores string key/value pairs
 * in two private SharedPreferences files. callURL builds a GET, or a form-encoded POST when a form
 * is supplied, on a fresh DefaultHttpClient whose "https" scheme is replaced by one backed by
 * MySSLSocketFactory, then joins the response lines into one string. The preference helpers open
 * their file by name on every call, so a value saved by a save method is read back by the matching
 * get method under the same key.
 */
package com.melletor.datavis1;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URI;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class Commons {
	 public static final String url_Auth = "https://platform.northwind.example:8443/northwindapi/v1/";
	 public static final String serviceName = "dev.northwind.example";

	// Strings
	public static final String PRF_PASSWORD = "url_PassWord";
	public static final String PRF_LoginActivity_SHOWN = "LoginActivity_shown";
	public static final String PRF_LOGIN = "login";
	public static final String PRF_GET_RANGE = "get_range";
	public static final String PRF_TERMS_ACCEPTED = "terms_accepted";
	public static final String PRF_REMEMBER_LOGIN = "remember_login";
	public static final String PRF_DEVICE_UID = "device_uid";
	public static final String PREFERENCE_ASSET_VAL = "ASSET_VAL";
	public static final String PREFERENCE_CALENDAR_VAL = "CALENDAR_VAL";

	// Integers
	public static final int factor_chart = 150;

	// Floats
	public static final float chart_title_Size = 16.0f;


	private static final String TAG = "Commons";

	static final String MSG_KEY = "m";

	/**
	 * A null form means a plain GET.
	 */
	public static String  callURL(String myURL) throws Exception {
		return callURL(myURL, null);
	}

	// A form (url-encoded name=value pairs), when given, is sent as the body of a POST in place of a GET
	public static String  callURL(String myURL, String form) throws Exception {
		System.out.println("The URL is: " + myURL);
		BufferedReader in = null;
		String result;
		try {
			HttpClient client = new DefaultHttpClient();
			// Registering under "https" replaces the client's default scheme, so every https
			// request from this client gets its sockets from MySSLSocketFactory.
			client.getConnectionManager().getSchemeRegistry().register(Commons.getMockedScheme());

			URI httpUri=new URI(myURL);
			// Starts as a GET and is swapped for the POST only when a form is present; the URI is
			// set afterwards so both paths share it.
			HttpRequestBase req=new HttpGet();
			if (form != null) {
				HttpPost post=new HttpPost();
				StringEntity body=new StringEntity(form, "UTF-8");
				body.setContentType("application/x-www-form-urlencoded");
				post.setEntity(body);
				req=post;
			}
			req.setURI(httpUri);

			HttpResponse resp = client.execute(req);
			resp.getStatusLine().getStatusCode();

			in = new BufferedReader(new InputStreamReader(resp.getEntity().getContent()));
			String inputLine = "";
			StringBuffer sb1 = new StringBuffer("");
			String NL = System.getProperty("line.separator");
			while ((inputLine = in.readLine()) != null) {
				// The separator goes only between lines, so a trailing newline is dropped: a body
				// "a\nb\n" becomes "a" + NL + "b", and an empty body gives "".
				if (sb1.length() > 0) sb1.append(NL);
				sb1.append(inputLine);
			}
			in.close();
			result = sb1.toString();
		} catch (Throwable t) {
			// once the reader is open, a failure yields null instead of an exception
			if (in != null) {
				try {
					in.close();
					return null;
				} catch (Exception e) {
					// If closing fails as well, the close error is logged and the original
					// throwable is rethrown below.
					Log.e("GetMethodEx", e.getMessage());
				}
			}
			// Failures before the reader opened, such as a malformed URI or a failed connection,
			// reach the caller as exceptions.
			throw t;
		}
		try {
			// The reader was already closed inside the try, and closing a closed BufferedReader
			// again has no effect.
			in.close();
		} catch (Exception e) {
			Log.e("GetMethodEx", e.getMessage());
		}
		return result;
	}

	//Dummy method to return MockedScheme for URL Connection
	public static Scheme getMockedScheme() throws Exception {
		MySSLSocketFactory mySF = new MySSLSocketFactory();
		// 443 is only the port used when a URL names none; an explicit port in the URL, such as
		// 8443, is used instead.
		Scheme scheme = new Scheme("https", mySF, 443);
		return scheme;
	}

	// Socket factory that validates server certificates with the platform's default trust managers
	static class MySSLSocketFactory extends SSLSocketFactory implements SocketFactory {

		/**
		 * Set once by the constructor and used by both createSocket overloads to make the actual
		 * sockets.
		 */
		javax.net.ssl.SSLSocketFactory socketFactory = null;

		public MySSLSocketFactory(KeyStore truststore) throws Exception {
			super(truststore);

			socketFactory = getSSLSocketFactory();
		}

		public MySSLSocketFactory() throws Exception{
			this(null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose)throws IOException, UnknownHostException {
			SSLSocket sslSocket = (SSLSocket) socketFactory.createSocket(socket,host,port,autoClose);
			// The layered socket is checked against the requested host name with the superclass's
			// verifier, which throws on a mismatch before the socket is returned.
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			return socketFactory.createSocket();
		}

		javax.net.ssl.SSLSocketFactory getSSLSocketFactory() throws Exception {
			SSLContext ctx = SSLContext.getInstance("TLS");
			// Null key managers, trust managers and random source make the context fall back to
			// the platform defaults.
			ctx.init(null, null, null);
			return ctx.getSocketFactory();
		}
	}

	/**
	 * Returns null when the key was never saved or has been removed.
	 */
	public static String getValueFromPreference(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_ASSET_VAL, Context.MODE_PRIVATE);
		String restoredText = prefs.getString(key, null);
		return restoredText;
	}

	/**
	 * keys and values are parallel arrays: pair i is written only when both are non-null, and
	 * values must be at least as long as keys or the loop throws; for keys {"a","b"} and values
	 * {"1",null}, only a=1 is stored.
	 */
	public static void saveValueInPreference(Context context, String[] keys, String[] values) {
		SharedPreferences preference = context.getSharedPreferences(PREFERENCE_ASSET_VAL, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		for (int i = 0; i < keys.length ; i++) {
			if(keys[i] != null && values[i] != null)
				edit.putString(keys[i], values[i]);
		}
		// apply() updates the in-memory values at once and writes the file in the background.
		edit.apply();
	}
	public static void removeValueFromPreference(Context context, String key) {
		SharedPreferences preference = context.getSharedPreferences(PREFERENCE_ASSET_VAL, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		edit.remove(key);
		edit.apply();
	}

	/**
	 * Same lookup as getValueFromPreference but in the calendar file, so equal keys in the two
	 * files do not collide.
	 */
	public static String getValueFromCalendarPref(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_CALENDAR_VAL, Context.MODE_PRIVATE);
		String restoredText = prefs.getString(key, null);
		return restoredText;
	}

	/**
	 * Same pairing and null-skipping rules as saveValueInPreference, applied to the calendar file.
	 */
	public static void saveValueInCalendarPref(Context context, String[] keys, String[] values) {
		SharedPreferences preference = context.getSharedPreferences(PREFERENCE_CALENDAR_VAL, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		for (int i = 0; i < keys.length ; i++) {
			if(keys[i] != null && values[i] != null)
				edit.putString(keys[i], values[i]);
		}
		edit.apply();
	}

}
