package app.settings;

public class Settings {
    public Settings(Builder builder) {

    }

    // Shared instance, created without a builder
    public static class Holder{
        public static Settings instance = new Settings(null);
    }

    public static class Builder {
    }
}
