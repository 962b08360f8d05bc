package taldevan.bidder;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
