package ads.core;

/**
 * Sign-in with Toutiao: its auth result comes back as a token bundle that TokenLoginState logs in with.
 */
public final class ToutiaoPlatform {
    public static final class Factory implements Platform.Factory {
        @Override
        public Platform create(PlatformLogin login) {
            return new TokenLoginState(login);
        }
    }
}
