// Stand-in for appcompat-v7's AppCompatDialog, which no registry here serves: the framework's
// Dialog does all the work that the app asks of it.
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;

public class AppCompatDialog extends Dialog {
    public AppCompatDialog(Context context) {
        // Plain Dialog; appcompat's also applies its dialog theme.
        super(context);
    }
}
