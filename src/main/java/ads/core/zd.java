package ads.core;

/**
 * The LuckyCat SDK's copy of the AppLog ids (device id and install id), handed over once they are loaded.
 */
public final class zd {
    public volatile String did = "";
    public volatile String iid = "";

    private zd() {
    }

    public static final class a_2 {
        public static final zd a = new zd();
    }

    public void a(String did, String iid) {
        this.did = did;
        this.iid = iid;
    }
}
