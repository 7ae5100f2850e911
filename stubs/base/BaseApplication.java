// Stand-in for the SDK base application class: a plain android.app.Application.
package base;

import android.app.Application;

public class BaseApplication extends Application {
}
