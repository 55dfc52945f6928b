/*
 * Stand-in for the Flutter engine's activity: on create it makes the engine's messenger, sets up
 * the engine's deferred-component channel, and lets the app register its own channels.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
    private BinaryMessenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messenger = new BinaryMessenger();
        new AlarmCodec(messenger);
        configureFlutterEngine(messenger);
    }

    public void configureFlutterEngine(BinaryMessenger messenger) {
    }

    public BinaryMessenger getBinaryMessenger() {
        return messenger;
    }
}
