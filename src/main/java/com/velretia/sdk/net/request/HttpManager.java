/*
 * Wraps an OkGo client that is configured once per process and used to post JSON events. The first
 * getInstance call fixes the context and builds the client with ten-second timeouts and, outside
 * environments 0 and 3, a TLS context that trusts a certificate bundled in the app assets. post
 * sends new events and hands the parsed reply to a ResultCallback; on a network error it saves the
 * payload to LocalStore. postJson serves CacheUploader's resends and removes the event from
 * LocalStore once the server answers. Both methods read the token header from EventTracker's
 * appInfo, so EventTracker must be initialized first.
 */
package com.velretia.sdk.net.request;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.velretia.sdk.event.EventTracker;
import com.velretia.sdk.net.config.ApiResponse;
import com.velretia.sdk.net.config.EnvConfig;
import com.velretia.sdk.util.AesCrypto;
import com.velretia.sdk.util.Hasher;
import com.velretia.sdk.util.LocalStore;
import com.velretia.sdk.util.Logger;
import com.velretia.sdk.util.ResponseParser;
import com.velretia.sdk.http.okgo.OkGo;
import com.velretia.sdk.http.okgo.callback.StringCallback;
import com.velretia.sdk.http.okgo.model.Response;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public class HttpManager {
    private static HttpManager instance;
    private TrustManagerFactory trustManagerFactory;
    private Context context;
    /**
     * Private so that every caller goes through getInstance; the context kept here is used for
     * asset and LocalStore access for the life of the process.
     */
    private HttpManager(Context context){
        this.context = context;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);

        // the bundled trust store is used in every environment except 0 and 3
        if(EnvConfig.getEnv() != 0 && EnvConfig.getEnv() != 3 && createSslContext()!= null){
            // createSslContext runs a second time here, so the socket factory comes from a new
            // context built the same way as the one tested above.
            builder.sslSocketFactory(createSslContext().getSocketFactory()).hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    // Only the trust anchors change; the hostname check still uses the platform's
                    // default verifier.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                }
            });
        }

        // OkGo is initialized with the Application behind the context; any other Context type,
        // such as a Service, leaves app null.
        Application app = null;
        if (context instanceof Activity){
            app =((Activity) context).getApplication();
        }else if(context instanceof Application){
            app = (Application) context;
        }
        OkGo.getInstance().init(app).setOkHttpClient(builder.build());

    }

    private static HttpManager createInstance(Context context) {
        synchronized (HttpManager.class) {
            if (instance == null) {
                instance = new HttpManager(context);
            }
            return instance;
        }
    }

    /**
     * Later calls ignore their context argument and return the instance built from the first one.
     */
    public static HttpManager getInstance(Context context) {
        if (instance == null) {
            return createInstance(context);
        }

        return instance;
    }

    /**
     * Precondition: EventTracker's appInfo must be non-null, or reading its secret throws a
     * NullPointerException before anything is sent.
     */
    public void post(final String url, Map<String, Object> params, final ResultCallback callback) {
        log("");
        final JSONObject json = new JSONObject(params);
        Logger.info("request: > " + url + "?\n"+"    " + json.toString());

        OkGo.<String>post(url)
                .tag(this)
                .upJson(json)
                .headers("token", AesCrypto.decrypt(EventTracker.getInstance().appInfo.secret, ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        Logger.info("response: > " + url + "\n  "+" " + Hasher.format(response.body()));
                        Logger.info("response: >  Success");

                        // Any successful HTTP reply reaches onSuccess, even one whose body reports
                        // a failure status; callers inspect the ApiResponse themselves.
                        callback.onSuccess(ResponseParser.parse(response.body()));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Logger.error("response: > " + response.getException().toString());
                        Logger.error("response: Fail");
                        // A transport error is reported as code 203 with an empty message, and the
                        // payload is then cached so that CacheUploader can resend it later.
                        callback.onFailure(203,"");
                        LocalStore.getInstance(context).save(json.toString());

                    }
                });
    }


    public void postJson(final String url, final JSONObject json){
        log("");
        Logger.info("request: > " + url + "?\n"+"    " + json.toString());

        OkGo.<String>post(url)
                .tag(this)
                .upJson(json)
                .headers("token", AesCrypto.decrypt(EventTracker.getInstance().appInfo.secret, ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String>  response) {
                        Logger.info("response: > " + url + "\n   " + Hasher.format(response.body()));

                        // Removing the sent object from LocalStore is what lets CacheUploader move
                        // on to the next cached event.
                        LocalStore.getInstance(context).remove(json);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On error the event stays in the store and is tried again on a later
                        // CacheUploader tick.
                        super.onError(response);
                        Logger.error("response: > " + response.getException().toString());
                    }
                });

    }

    /**
     * post calls onSuccess with the parsed body of a successful reply, and onFailure when the
     * request fails.
     */
    public interface ResultCallback {
        void onFailure(int errorCode, String message);

        void onSuccess(ApiResponse response);
    }

    private void log(String str) {
        System.out.println("DHttp--->" + str);
    }

    /**
     * Builds a TLS context whose only trust anchor is one certificate read from the app assets and
     * stored under alias 0.
     */
    private SSLContext createSslContext(){
        SSLContext sslContext = null;

        try{

            InputStream trustStoreStream = null;

            CertificateFactory certificateFactory =
                    CertificateFactory.getInstance("");
            trustStoreStream = context.getAssets().open("");
            Logger.debug("cerificate://///"+trustStoreStream.toString());


            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null);

            Certificate certificate = certificateFactory.generateCertificate(trustStoreStream);
            trustStore.setCertificateEntry(Integer.toString(0), certificate);


            sslContext = SSLContext.getInstance("TLS");
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

        }catch (CertificateException e){
            Logger.debug("cerificate://///Faile1");
            e.printStackTrace();
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
            Logger.debug("cerificate://///Faile2");
        }catch (IOException e){
            e.printStackTrace();
        }catch(KeyStoreException e){
            e.printStackTrace();
            Logger.debug("cerificate://///Faile3");
        }catch (KeyManagementException e){
            e.printStackTrace();
            Logger.debug("cerificate://///Faile4");
        }

        // Failures are logged and swallowed; one that occurs before SSLContext.getInstance leaves
        // this null, and the constructor then keeps OkHttp's default trust settings.
        return sslContext;

    }
}
