package androidx.media;

/** Catches what a MediaBrowserServiceCompat sends for onLoadChildren/onSearch (Result's constructor is package-private). */
public class BrowseResult<T> extends MediaBrowserServiceCompat.Result<T> {
    public boolean sent;
    public T value;

    public BrowseResult() {
        super("test");
    }

    @Override
    void onResultSent(T result) {
        sent = true;
        value = result;
    }
}
