/*
 * Stand-in for Android's legacy Apache HTTP library (org.apache.http.legacy), which the SDK 35 host
 * lacks. Volley names this type only on its pre-API-9 path, which never runs here; the JVM's verifier
 * still needs the type to exist, so this holds nothing.
 */
package android.net.http;

import org.apache.http.client.HttpClient;

public abstract class AndroidHttpClient implements HttpClient {
}
