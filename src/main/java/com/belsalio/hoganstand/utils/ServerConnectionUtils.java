/*
 * Performs HTTP GETs with Apache HttpClient. Each call builds a fresh client with the connect and
 * socket timeouts from Constants. It routes the client through the device's default proxy when
 * both host and port are set, and adds credentials and headers only when given. AbstractHttpTask
 * calls it with no user and no password.
 */
package com.belsalio.hoganstand.utils;

import android.net.Proxy;
import android.text.TextUtils;

import com.belsalio.hoganstand.model.Constants;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ServerConnectionUtils {

    /**
     * GETs the url through the device's proxy when one is set. Credentials are sent only when a
     * user is given, and headers only when given.
     */
    public static HttpResponse performGet(String url, String userId, String password,
            Header[] headers) throws IOException {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, Constants.CONNECT_TIME_OUT);
        HttpConnectionParams.setSoTimeout(params, Constants.SOCKET_TIME_OUT);
        DefaultHttpClient client = new DefaultHttpClient(params);

        String proxyHost = Proxy.getDefaultHost();
        int proxyPort = Proxy.getDefaultPort();
        // A proxy route is used only when there is a non-empty host and a positive port; otherwise
        // the client connects directly.
        if (!TextUtils.isEmpty(proxyHost) && proxyPort > 0) {
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                    new HttpHost(proxyHost, proxyPort));
        }
        if (!TextUtils.isEmpty(userId)) {
            // AuthScope.ANY offers these credentials to any host and realm that asks.
            client.getCredentialsProvider().setCredentials(AuthScope.ANY,
                    new UsernamePasswordCredentials(userId, password));
        }

        HttpGet get = new HttpGet(url);
        if (headers != null) {
            get.setHeaders(headers);
        }
        // The caller receives the response with its open entity stream; connection failures and
        // timeouts surface as IOException.
        return client.execute(get);
    }
}
