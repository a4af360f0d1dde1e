package ads.core;

/**
 * Sign-in with Google: its auth result comes back as a token bundle that TokenLoginState logs in with.
 */
public final class GooglePlatform {
    public static final class Factory implements Platform.Factory {
        @Override
        public Platform create(PlatformLogin login) {
            return new TokenLoginState(login);
        }
    }
}
