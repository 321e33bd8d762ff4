/*
 * Sends a byte array as an HTTP POST with Apache HttpClient and returns the body of a 200 reply,
 * or null. post runs the attempt loop: it checks the network type, calls doPost, which builds a
 * new client through createClient and executes the request, then reads a 200 body with readDatas.
 * Retries and redirects are counted in post, because createClient turns off the library's own
 * redirect handling and retries. The stored Context is the only shared state, used for
 * network-type lookups, and an optional TransferListener hears onRequestStart before each request
 * goes out.
 */
package unnamed;

import android.content.Context;
import android.net.Proxy;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 这个类封装了向网络发请求这一类的操作；</br>
 */
public final class HttpRequester {
    /**
     * 当前环境的Context;</br>
     * 用于访问系统资源;
     */
    private Context context;
    /**
     * 构造一个Requester实例;
     *
     * @param c 当前环境的Context;
     */
    public HttpRequester(Context c) {
        // Keeps the application context when c has one, otherwise c itself; a null c is stored as
        // null and later passed to NetworkUtil.getNetworkType.
        if (null != c) {
            final Context b = c.getApplicationContext();

            if (null != b) {
                c = b;
            }
        }

        context = c;
    }

    /**
     * 向指定的URL发送post数据;</br>
     * 若传送中遇到问题，会自动重试，最多尝试3次，最多重定向2次;</br>
     *
     * @param sDestUrl   目的地URL;
     * @param abtDatas   待发送的数据;
     * @param oListener  请求过程中的监听器;
     * @param vCustoms   自定义的headers;
     * @return 收到的网络数据,失败时为null;
     */
    public final byte[] post(String sDestUrl, final byte[] abtDatas, final TransferListener oListener,
            final Map<String, String> vCustoms) {
        if (null == sDestUrl) {
            StatsLog.error("rqdp{  no destUrl!}");
            return null;
        }

        long cbSend = 0;
        if (null != abtDatas) {
            cbSend = abtDatas.length;
        }

        StatsLog.trace();

        final int nMaxTry = 3;
        final int nMaxRedirect = 2;
        int nTryTime = 0;
        int nRedirectTime = 0;
        boolean bIsRedirect = false;

        // nTryTime is bumped on every check, so attempts run with it at 1, 2 and 3. A redirect
        // sets it back to 0, giving the new URL three fresh attempts, and raises nRedirectTime;
        // once that reaches 2 the loop ends, so a first redirect is followed and a second one
        // makes post return null.
        while ((nTryTime++ < nMaxTry) && (nRedirectTime < nMaxRedirect)) {
            // The first attempt on a redirected URL goes out at once; only repeat attempts wait.
            if (bIsRedirect) {
                bIsRedirect = false;
            } else {
                if (nTryTime > 1) {
                    StatsLog.trace();

                    try {
                        // Repeat attempts wait 10 seconds; an interrupt is only printed and the
                        // attempt still goes ahead.
                        final long nWait = 10000;
                        Thread.sleep(nWait);
                    } catch (final InterruptedException x) {
                        x.printStackTrace();
                    }
                }
            }

            final String sNetwork = NetworkUtil.getNetworkType(context);
            // A missing network still uses up an attempt, and the listener is not called for it.
            if (null == sNetwork) {
                StatsLog.warn("req but network not avail,so drop!");
                continue;
            }

            if (null != oListener) {
                oListener.onRequestStart(sDestUrl, cbSend, sNetwork);
            }

            // A null response stands for any failure inside doPost, such as a thrown exception or
            // no client.
            final HttpResponse r = doPost(sDestUrl, abtDatas, sNetwork, vCustoms);
            if (null != r) {
                HttpEntity entity = r.getEntity();
                int nRespCode = r.getStatusLine().getStatusCode();
                if (200 == nRespCode) {
                    // The body is null if reading fails; the listener then gets 0 and post returns
                    // null without retrying.
                    final byte[] abtResultDatas = readDatas(r);
                    if (null != oListener) {
                        long nReceivedDatas = 0;
                        if (null != abtResultDatas) {
                            nReceivedDatas = abtResultDatas.length;
                        }

                        oListener.onResponseLength(nReceivedDatas);
                    }

                    return abtResultDatas;
                } else if (301 == nRespCode || 302 == nRespCode || 303 == nRespCode || 307 == nRespCode) {
                    // Status 301, 302, 303 or 307 is taken as a redirect to the Location header,
                    // since the client does not follow redirects itself.
                    bIsRedirect = true;
                    final Header h = r.getFirstHeader("Location");
                    if (null == h) {
                        final String s = "rqdp{  redirect code:}" + nRespCode + "rqdp{   Location is null! return}";
                        StatsLog.error(s);

                        // A redirect without Location ends post at once, with no further attempts
                        // and no listener call.
                        return null;
                    } else {
                        ++nRedirectTime;
                        // a redirect starts the try count over
                        nTryTime = 0;
                        // The next attempt posts the same data and headers to the Location value.
                        sDestUrl = h.getValue();

                        StatsLog.trace();
                    }
                }

                // Reached for every other status and also after a followed redirect, so both are
                // logged and reported to the listener before the loop tries again.
                final String s = "response code " + nRespCode;
                StatsLog.warn(s);

                long nReceivedDatas = 0;
                if (null != entity) {
                    nReceivedDatas = entity.getContentLength();
                    // getContentLength is negative when the length is unknown, so for example a
                    // chunked 500 reply is reported as 0.
                    if (nReceivedDatas < 0) {
                        nReceivedDatas = 0;
                    }
                }

                if (null != oListener) {
                    oListener.onResponseLength(nReceivedDatas);
                }
            } else {
                // doPost failed; the listener still hears 0 bytes to close out the request it was
                // told about.
                StatsLog.trace();
                if (null != oListener) {
                    final long nReceivedDatas = 0;
                    oListener.onResponseLength(nReceivedDatas);
                }
            }
        }

        // Reached when all attempts are used up or the redirect limit is hit.
        return null;
    }

    /**
     * 调用底层的HttpClient去发送数据;
     *
     * @param sUrl     目的URL;
     * @param abtPost  待发送的数据;
     * @param sMid     当前的网络状态,用于决定是直接传输还是走wap代理传输;
     * @param vCustoms 自定义的headers;
     * @return 返回的网络数据流;
     */
    private HttpResponse doPost(final String sUrl, final byte[] abtPost, final String sMid,
            final Map<String, String> vCustoms) {
        if (null == sUrl) {
            StatsLog.error("no destUrl!");
            return null;
        }

        HttpResponse oResponse = null;
        HttpClient oClient = null;
        HttpPost post = null;

        try {
            HttpEntity entity;
            if (null != abtPost) {
                entity = new ByteArrayEntity(abtPost);
            } else {
                entity = new ByteArrayEntity("".getBytes());
            }

            oClient = createClient(sMid);
            if (null == oClient) {
                StatsLog.error("no httpClient!");
                return null;
            }

            post = new HttpPost(sUrl);
            // Set before the custom headers, so a custom entry with the same name replaces this
            // value.
            post.setHeader("wup_version", "3.0");
            post.setEntity(entity);

            if (null != vCustoms) {                //if custom data is not null,put them ...
                if (vCustoms.size() > 0) {
                    for (Map.Entry<String, String> iter : vCustoms.entrySet()) {
                        String key = iter.getKey();
                        String value = iter.getValue();
                        post.setHeader(key, value);
                    }

                    // A37 and A38 are added only when the map is non-empty; A38 looks the network
                    // type up again and becomes the text null when that lookup returns null.
                    post.setHeader("A37", sMid);
                    post.setHeader("A38", "" + NetworkUtil.getNetworkType(context));
                }
            }
            // The request line is read back from this context, which holds the request as actually
            // sent.
            HttpContext context = new BasicHttpContext();
            // With redirects off and NoRetryHandler in place, a 3xx comes back unchanged and an
            // IOException goes straight to the catch below.
            oResponse = oClient.execute(post, context);

            final HttpRequest oRealReq = (HttpRequest) context.getAttribute("http.request");
            final String sRequestLine = oRealReq.getRequestLine().toString();
            StatsLog.trace();
        } catch (final Throwable x) {
            if (!StatsLog.handleError(x)) {
                x.printStackTrace();
            }

            // The failure is reported to ConfigSource with the URL and exception, and null is
            // returned, so post counts it as a failed attempt.
            final String s = x.getClass().getName() + ":" + x.getMessage();
            ConfigSource.getInstance().reportError(sUrl + " throw " + s);
        } finally {
            // A response still to be read keeps its connection; readDatas closes it.
            if (null != post && null == oResponse) {
                post.abort();
            }
        }

        return oResponse;
    }

    /**
     * 读取数据流;
     *
     * @param oResponse 网络回来的数据流;
     * @return 读取到的数据;
     */
    private static byte[] readDatas(final HttpResponse oResponse) {
        byte[] abtDatas = null;

        if (null != oResponse) {
            int nRespCode = oResponse.getStatusLine().getStatusCode();

            if (200 != nRespCode) {
                final StatusLine s = oResponse.getStatusLine();
                StatsLog.warn("response code:%d , line:%s ", nRespCode, s);
            } else {
                final HttpEntity e = oResponse.getEntity();
                if (null != e) {
                    BufferedInputStream oStream = null;

                    try {
                        // Copies the body one byte at a time into memory until end of stream; any
                        // read error leaves the result null, dropping bytes already read.
                        oStream = new BufferedInputStream(new DataInputStream(e.getContent()));
                        ByteArrayOutputStream oBuffer = new ByteArrayOutputStream();
                        while (true) {
                            int i = oStream.read();
                            if (-1 == i) {
                                break;
                            }

                            oBuffer.write(i);
                        }

                        oBuffer.flush();
                        abtDatas = oBuffer.toByteArray();
                    } catch (Throwable x) {
                        if (!StatsLog.handleError(x)) {
                            x.printStackTrace();
                        }
                    } finally {
                        if (null != oStream) {
                            try {
                                oStream.close();
                            } catch (final Throwable x) {
                                x.printStackTrace();
                            }
                        }
                    }
                } else {
                    StatsLog.error("no response datas!");
                }
            }
        }

        return abtDatas;
    }

    /**
     * 构造一个http客户端;
     *
     * @param sNetworkState 当前的网络状态;
     * @return HttpClient;
     */
    private HttpClient createClient(final String sNetworkState) {
        DefaultHttpClient oClient = null;

        try {
            BasicHttpParams oParams = new BasicHttpParams();

            // 30 s to connect, 10 s between reads, 2000-byte socket buffers.
            HttpConnectionParams.setConnectionTimeout(oParams, 30000);
            HttpConnectionParams.setSoTimeout(oParams, 10000);
            HttpConnectionParams.setSocketBufferSize(oParams, 2000);
            final String HANDLE_REDIRECTS = "http.protocol.handle-redirects";
            // Automatic redirects are off so post sees 3xx codes and counts them itself.
            oParams.setBooleanParameter(HANDLE_REDIRECTS, false);

            oClient = new DefaultHttpClient(oParams);
            oClient.setHttpRequestRetryHandler(new NoRetryHandler());
            // Network types containing wap, in any case, go through the system default proxy host
            // and port; all others connect directly.
            if (null != sNetworkState && sNetworkState.toLowerCase(Locale.US).contains("wap")) {
                StatsLog.trace();

                final String sHost = Proxy.getDefaultHost();
                final int nPort = Proxy.getDefaultPort();
                final HttpHost proxy = new HttpHost(sHost, nPort);
                final String sParameter = "http.route.default-proxy";
                oClient.getParams().setParameter(sParameter, proxy);
            } else {
                final String sParameter = "http.route.default-proxy";
                oClient.getParams().removeParameter(sParameter);
            }
        } catch (final Throwable x) {
            // Any exception while building the client gives null, which doPost treats as having no
            // client.
            if (!StatsLog.handleError(x)) {
                x.printStackTrace();
            }
            oClient = null;
        }

        return oClient;
    }
}
