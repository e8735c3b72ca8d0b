package app.endpoint;

/** Gives the base URL of the passport's web pages for an environment. */
public interface UrlProvider {
    String getBaseUrl();
}
