package ads.core;

public final class HostProvider implements HostSupplier {

    public final String getHost() {
        HostConfig config = Globals.Holder.instance.hostConfig;
        if (config == null) {
            return "";
        }
        return "guard.service.example";
    }

}
