package unnamed;

/**
 * The Class HttpResponse2.
 */
public final class HttpResponse2 {

    /**
     * Result body
     */
    String body;

    /**
     * If response failed
     */
    boolean failed;

    /**
     * Failure exception
     */
    Exception exception;

    /**
     * HTTP status code
     */
    int statusCode = -1;

    /**
     * The content length.
     */
    int contentLength;

    /**
     * Default constructor
     */
    public HttpResponse2() {
    }

    /**
     * Builds a successful response with status 200 and no exception; contentLength stays 0.
     */
    public HttpResponse2(final String responseBody, int length) {
        this.body = responseBody;
        this.failed = false;
        this.statusCode = 200;
    }

    /**
     * Gets the response body.
     *
     * @return the body
     */
    public final String getBody() {
        return this.body;
    }

    /**
     * Checks if is failed.
     *
     * @return true, if is failed
     */
    public final boolean hasError() {
        // True unless a 2xx body was read in full or this response was built with the body
        // constructor.
        return this.failed;
    }

    /**
     * Returns the exception if failed is true.
     *
     * @return the exception
     */
    public final Exception getException() {
        // Null on success; for a non-2xx status it holds a generic exception rather than an I/O
        // error.
        return this.exception;
    }

    /**
     * Gets the status code.
     *
     * @return the status code
     */
    public final int getStatusCode() {
        // This is -1 when no status was obtained, e.g. when the connection failed.
        return this.statusCode;
    }

    /**
     * Gets the content length.
     *
     * @return the content length
     */
    public final int getContentLength() {
        return this.contentLength;
    }
}
