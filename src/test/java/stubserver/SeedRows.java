package stubserver;

import com.google.gson.JsonArray;

/** A seed list of the server (courses, trainings, ...), for tests that need more rows than the seed has. */
public final class SeedRows {
    public static JsonArray of(Store store, String key) {
        return store.seedArray(key);
    }

    private SeedRows() {
    }
}
