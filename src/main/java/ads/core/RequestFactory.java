package ads.core;

public interface RequestFactory {

    /**
     * Builds one Request from the given options. Options declares no members.
     */
    Request create(Options options);

    /**
     * Options used when creating an {@link Request}.
     */
    interface Options {

    }
}
