package io.github.gardenix;

/**
 * Wrapper class for accessing resources from the library.
 */
public final class R {

    private R() {
        // prevent instantiation
    }

    public static final class string {
        public static final int app_name = 0x7f11001d;

        private string() {
            // prevent instantiation
        }
    }
}
