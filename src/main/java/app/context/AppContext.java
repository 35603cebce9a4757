package app.context;

import android.content.Context;

public class AppContext {

    private static Context context;

    /**
     * Returns the shared static Context as stored; it is null until the field is assigned.
     */
    public static Context getContext() {
        return context;
    }
}
