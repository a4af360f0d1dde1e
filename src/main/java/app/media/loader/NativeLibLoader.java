/*
 * Checks once per process that a fixed list of native library names passes NativeLibVerifier, and
 * records the result in the shared static flag loaded. loadLibraries holds the class lock, so
 * concurrent callers wait for one check. A failed check leaves loaded false, so a later call
 * checks again.
 */
package app.media.loader;

import app.media.vesdk.nativelib.NativeLibVerifier;
import java.util.ArrayList;
import java.util.List;

public class NativeLibLoader {
    public static boolean loaded = false;
    public static LibraryLoadCallback loader = new LibraryChecker();

    public interface LibraryLoadCallback {
    }

    public static void loadLibraries() {
        synchronized (NativeLibLoader.class) {
            if (loaded) {
                return;
            }
            ArrayList<String> libs = new ArrayList<>();
            libs.add("x264");
            libs.add("fdk-aac");
            libs.add("ttffmpeg");
            libs.add("yuv");
            libs.add("effect");
            libs.add("ttvebase");
            libs.add("ttvideoeditor");
            String[] libraries = new String[libs.size()];
            for (int i = 0; i < libs.size(); i++) {
                libraries[i] = "lib" + libs.get(i) + ".so";
            }
            // The cast requires loader to still be a LibraryChecker; any other LibraryLoadCallback
            // assigned to it makes this throw ClassCastException.
            loaded = ((LibraryChecker) loader).checkLibraries(libs);
        }
    }

    public static class LibraryChecker implements LibraryLoadCallback {
        /**
         * Names are checked in list order, and the first one that fails ends the check with false.
         */
        public boolean checkLibraries(List<String> libraries) {
            for (String name : libraries) {
                if (!NativeLibVerifier.verify(name, null)) {
                    return false;
                }
            }
            return true;
        }
    }
}
