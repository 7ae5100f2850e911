// Stand-in for the startup initializer SDK: a no-op initialization hook, since there are no components to start.
package startup;

import android.content.Context;

public class AppInitializer {

    public static void initialize(Context context) {
    }
}
