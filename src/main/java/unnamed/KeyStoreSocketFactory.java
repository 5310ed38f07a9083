/*
 * Builds a TLS socket factory whose server-certificate check passes when the platform's installed
 * CAs, or any of four keystores bundled as raw resources, accept the chain. createSocketFactory
 * loads the keystores, and createSslSocketFactory wraps them in a CompositeTrustManager that holds
 * the X509 trust managers of every source, with the platform's first. Any load or setup failure is
 * logged and surfaces as an AssertionError, so callers get either a factory or an Error.
 */
package unnamed;

import android.content.Context;

import com.cisco.salesenablement.R;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds an SSL socket factory that trusts the bundled keystores as well as the system CAs.
 */
public class KeyStoreSocketFactory{

    /**
     * Supplies the resources the keystores are read from; it is used only inside
     * createSocketFactory.
     */
    Context context;

    public KeyStoreSocketFactory(Context context) {
        this.context = context;
    }

    /**
     * The keystores are loaded in a fixed order, and that is the order in which their trust
     * managers are tried after the platform's.
     */
    public SSLSocketFactory createSocketFactory() {

        try {
            ArrayList<KeyStore> keyStores = new ArrayList<>();
            KeyStore truststore = KeyStore.getInstance("BKS");
            InputStream in = context.getResources().openRawResource(R.raw.k312);
            String storePass = "KEYSTORE_PASSWORD";
            try {
                // The stream is closed in finally whether or not load throws, for instance on a
                // wrong password or unreadable BKS data.
                truststore.load(in, storePass.toCharArray());
            } finally {
                in.close();
            }
            keyStores.add(truststore);
            
            KeyStore truststore1 = KeyStore.getInstance("BKS");
            InputStream in1 = context.getResources().openRawResource(R.raw.tools_cisco1);
            String storePass1 = "KEYSTORE_PASSWORD";
            try {
                truststore1.load(in1, storePass1.toCharArray());
            } finally {
                in1.close();
            }
            keyStores.add(truststore1);
            
            KeyStore truststore2 = KeyStore.getInstance("BKS");
            InputStream in2 = context.getResources().openRawResource(R.raw.tools_cisco2);
            String storePass2 = "KEYSTORE_PASSWORD";
            try {
                truststore2.load(in2, storePass2.toCharArray());
            } finally {
                in2.close();
            }
            keyStores.add(truststore2);
            
            KeyStore truststore3 = KeyStore.getInstance("BKS");
            InputStream in3 = context.getResources().openRawResource(R.raw.tools_cisco3);
            String storePass3 = "KEYSTORE_PASSWORD";
            try {
                truststore3.load(in3, storePass3.toCharArray());
            } finally {
                in3.close();
            }
            keyStores.add(truststore3);

            return createSslSocketFactory(keyStores);

        } catch (Exception e) {

            SalesUtils.logExceptionWithTag("JavaSSLSocketFactory", e);
            // Wrapping the exception in AssertionError turns any checked or runtime failure into
            // an Error, which catch (Exception) blocks in callers do not catch.
            throw new AssertionError(e);
        }
    }
    

    private static SSLSocketFactory createSslSocketFactory(ArrayList<KeyStore> keyStores) throws Exception{

        //build a trustManager to use the truststore
        CompositeTrustManager tm = new CompositeTrustManager(keyStores);

        //get a sslcontext that uses the trustManager
        final SSLContext sslContext = SSLContext.getInstance("TLS");
        // No key managers are passed, so the factory presents no client certificate.
        sslContext.init(null, new TrustManager[] { tm }, new SecureRandom());

        SSLSocketFactory sf = sslContext.getSocketFactory();

        return sf;
    }

    /**
     * Trust manager that contains a set of certificate authority trust managers
     */
    public static class CompositeTrustManager implements X509TrustManager {

        /**
         * The managers we use to comprise our set of certificate authorities
         */
        protected ArrayList<X509TrustManager> trustManagers = new ArrayList<X509TrustManager>();

        /**
         * @param keyStores the trusted authority certificates to use. also uses the system default keystore
         */
        protected CompositeTrustManager(ArrayList<KeyStore> keyStores) {

            // load all of the default trust managers into our ArrayList
            ArrayList<TrustManagerFactory> factories = new ArrayList<TrustManagerFactory>();
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null); // null = used installed CAs.
                factories.add(tmf);
                // The platform factory is added before the bundled ones. This puts its trust
                // managers at the front of the list that checkClientTrusted and checkServerTrusted
                // depend on.
                for (KeyStore keyStore : keyStores) {
                    TrustManagerFactory tmf2 = TrustManagerFactory.getInstance(TrustManagerFactory
                        .getDefaultAlgorithm());
                    tmf2.init(keyStore);
                    factories.add(tmf2);
                }

            } catch (Exception e) {
                SalesUtils.logExceptionWithTag("JavaSSLSocketFactory", e);
                // A failure to build any factory aborts construction instead of leaving a partial
                // set.
                throw new RuntimeException(e);
            }

            // add all X509TrustManagers to the trust managers ArrayList
            Iterator<TrustManagerFactory> iter1 = factories.iterator();
            while (iter1.hasNext()) {
                TrustManagerFactory tmf = iter1.next();
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        trustManagers.add((X509TrustManager) tm);
                    }
                }
            }

            // Guarantees the index-0 lookup in checkClientTrusted has something to read.
            if (trustManagers.size() == 0) {
                throw new RuntimeException("Couldn't find any X509TrustManagers");
            }
        }

        /**
         * Delegate to the default trust manager.
         */
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            // Index 0 is the platform CA manager, so client chains are checked only against
            // installed CAs, never against the bundled keystores.
            X509TrustManager tm = trustManagers.get(0);
            tm.checkClientTrusted(chain, authType);
        }

        /**
         * Loop over the trust managers until we find one that accepts our certificate
         */
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            // Tries the platform manager first, then the bundled ones in load order. Each
            // rejection is logged and the next manager is tried, and the first acceptance ends the
            // check.
            Iterator<X509TrustManager> iter = trustManagers.iterator();
            while (iter.hasNext()) {
                X509TrustManager tm = iter.next();
                try {
                    tm.checkServerTrusted(chain, authType);
                    return;

                } catch (CertificateException e) {
                    SalesUtils.logException(e);
                }
            }

            // Reached only when every manager has rejected the chain.
            throw new CertificateException();
        }

        /**
         * Return the list of all certificates accepted by all trust managers
         */
        @Override
        public X509Certificate[] getAcceptedIssuers() {

            // Concatenates each manager's issuers in list order, so a certificate held by several
            // sources appears once per source.
            ArrayList<X509Certificate> list = new ArrayList<X509Certificate>();
            Iterator<X509TrustManager> iter = trustManagers.iterator();
            while (iter.hasNext()) {
                X509TrustManager tm = iter.next();
                list.addAll(Arrays.asList(tm.getAcceptedIssuers()));
            }

            X509Certificate[] fullList = new X509Certificate[list.size()];
            fullList = list.toArray(fullList);
            return fullList;
        }

    }

}
