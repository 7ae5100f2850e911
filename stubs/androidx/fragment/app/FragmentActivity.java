// Stand-in for androidx.fragment: a plain Activity, as the app uses no fragments.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
