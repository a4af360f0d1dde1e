package ads.core;

/**
 * The LuckyCat SDK's copy of the AppLog ids (device id and install id), handed over once they are loaded.
 */
public final class AppLogIds {
    public volatile String did = "";
    public volatile String iid = "";

    private AppLogIds() {
    }

    public static final class Holder {
        public static final AppLogIds INSTANCE = new AppLogIds();
    }

    public void update(String did, String iid) {
        this.did = did;
        this.iid = iid;
    }
}
