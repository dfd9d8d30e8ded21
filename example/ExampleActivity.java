/*
 * Starts the SDK and a login when created, and listens for the login's outcome. A completed login
 * logs the role's login through RoleCreateLogger with the returned uid; errors and cancels are
 * only written to the log.
 */
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.event.logger.RoleCreateLogger;

/**
 * A game's screen: it starts the SDK and logs in; once logged in, it sends its role's login.
 */
public class ExampleActivity extends Activity implements WelvarenDialogListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init stores this Activity as LoginManager.context and reads the server address, so it
        // runs before login.
        WelvarenSDK.getInstance().init(this);
        LoginManager.getInstance().login(this, this);
    }

    @Override
    public void onComplete(Bundle values) {
        Log.i("ExampleGame", "onComplete " + values);
        RoleCreateLogger logger = new RoleCreateLogger();
        logger.init(this);
        logger.logLogin(this, values.getString("uid"), "1");
    }

    @Override
    public void onError(DialogError error) {
        Log.i("ExampleGame", "onError " + error.getErrorCode() + " " + error.getMessage());
    }

    @Override
    public void onCancel() {
        Log.i("ExampleGame", "onCancel");
    }
}
