// Stand-in for appcompat-v7's AppCompatActivity, which no registry here serves: the framework's
// Activity does all the work that the app asks of it.
package android.support.v7.app;

import android.app.Activity;

/**
 * Extends Activity; appcompat's extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {
}
