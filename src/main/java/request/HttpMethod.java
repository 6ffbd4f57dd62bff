package request;

/**
 * HTTP verbs flagged by whether the request carries a body; only PUT and POST do.
 */
public enum HttpMethod {
    GET(false),
    PUT(true),
    POST(true);

    private boolean hasContent;

    HttpMethod(boolean hasContent) {
        this.hasContent = hasContent;
    }

    public final boolean hasBody() {
        return this.hasContent;
    }
}
