/*
 * Stand-in: the video-edit SDK's native library check (renamed package): a library passes when it loads, from the
 * given folder when one is given, else from the app's library path.
 */
package app.media.vesdk.nativelib;

public final class NativeLibVerifier {

    private NativeLibVerifier() {
    }

    public static boolean verify(String name, String dir) {
        try {
            if (dir != null) {
                System.load(dir + "/lib" + name + ".so");
            } else {
                System.loadLibrary(name);
            }
            return true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            return false;
        }
    }
}
