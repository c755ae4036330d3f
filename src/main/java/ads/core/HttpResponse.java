package ads.core;

/**
 * The answer to one HttpClient request.
 */
public final class HttpResponse {
    public int code;
    public String body;
}
