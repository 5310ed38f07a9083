package unnamed;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResourceManager {
    SurveyResources config;

    HttpClient3 httpClient;

    Logger2 logger;

    ExpiringCache cache;

    private float downloadSpeed;

    /**
     * Returns null for a malformed URL instead of throwing; callers must check.
     */
    private static URI toUri(ResourceRequest request) {
        URI uri;
        try {
            uri = request.url == null ? null : new URI(request.url);
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
            uri = null;
        }
        return uri;
    }

    /**
     * In KB per second from the last download; Infinity or NaN if that took under a millisecond.
     */
    public final float getDownloadSpeed() {
        return downloadSpeed;
    }

    /**
     * Descarga el JSON de recursos, usando la copia guardada en caché si existe, y lo carga
     * en la configuración
     *
     * @param request        contiene la URL del recurso a descargar
     * @param resultCallback recibe el resultado de la descarga
     */
    public final void downloadResources(ResourceRequest request, ResultCallback resultCallback) {
        URI uri = toUri(request);
        logger.log("ResourceManager", "downloading resources " + (uri == null ? " null " : uri.toString()));
        if (uri == null) {
            resultCallback.onError(new Exception("url not well formed"));
        } else {
            HttpResponse2 response = null;
            // get time ms
            long startTime = 0L;
            long endTime = 0L;

            startTime = System.currentTimeMillis();
            // The cache key is the normalized URI string, so two spellings of one URL can be
            // cached apart.
            String cachedResource = cache.get(uri.toString());

            // An empty cached body is treated as a miss and downloaded again.
            if ((cachedResource == null) || (cachedResource.length() <= 0)) {
                // no esta en cache, se debe descargar
                response = httpClient.get(uri);
                if (!response.hasError()) {
                    // Only bodies without transport error are cached, regardless of HTTP status.
                    cache.put(uri.toString(), response.getBody());
                }
            } else {
                // A cache hit is wrapped as a 200 response so the code below treats both paths
                // alike.
                response = new HttpResponse2(cachedResource, HttpURLConnection.HTTP_OK);
            }

            endTime = System.currentTimeMillis();
            float timeDiff = ((float) (endTime - startTime)) / 1000F;
            // Without a content length, size is estimated as two bytes per char; a 1024-char body
            // gives 2 KB.
            float byteSize = (float) (response.getContentLength() != -1 ? (float) response.getContentLength() / 1024F : (float) response.getBody().length() * 2F / 1024F);
            this.downloadSpeed = byteSize / timeDiff;

            if (response.hasError()) {
                logger.log("ResourceManager", "error downloading resource.json " + response.getException().toString());
                // no se han podido descargar los recursos
                resultCallback.onError(new Exception("failed to connect and retrieve the resource.json"));
            } else {
                String resourceString = response.getBody();
                JSONObject json = null;
                // get json from response
                try {
                    // Expects a JSON array and uses only its first object; an empty array throws
                    // JSONException here.
                    json = new JSONArray(resourceString).getJSONObject(0);
                } catch (JSONException e) {
                    resultCallback.onError(e);
                    return;
                }

                if (json == null) {
                    resultCallback.onError(new Exception("ResourceManager::parse json == null"));
                } else {

                    Boolean isCriticalSucceed = false;
                    try {
                        // Any exception while loading the config is reported as an error and
                        // success is not signalled.
                        this.config.loadFromJson(json);
                        isCriticalSucceed = true;
                    } catch (Exception e) {
                        isCriticalSucceed = false;
                        e.printStackTrace();
                        resultCallback.onError(e);
                        return;
                    }

                    if (isCriticalSucceed) {
                        this.config = config;
                        resultCallback.onSuccess();
                    }
                }
            }
        }
    }
}
