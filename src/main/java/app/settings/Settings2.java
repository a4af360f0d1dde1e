package app.settings;

public class Settings2 {
    public Settings2(Builder builder) {

    }

    // Shared instance, created without a builder
    public static class Holder{
        public static Settings2 instance = new Settings2(null);
    }

    public static class Builder {
    }
}
