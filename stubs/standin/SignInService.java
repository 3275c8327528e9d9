// Stand-in for the account sign-in service.
package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the phone maker's account sign-in service. It asks for an account name in a prompt
 * (OK signs in, cancel cancels, an empty name is a mistake), issues each account one uid and each
 * sign-in a new token, and keeps the account signed in: an auto sign-in re-uses it without asking.
 */
public class SignInService {
    public interface Callback {
        void onSignedIn(String uid, String token);

        void onError(String message);

        void onCancel();
    }

    private static final Map<String, String> sUids = new HashMap<>();
    private static String sSignedIn; // the signed-in account's uid

    public static void signIn(Activity activity, boolean autoLogin, final Callback callback) {
        if (autoLogin && sSignedIn != null) {
            callback.onSignedIn(sSignedIn, UUID.randomUUID().toString());
            return;
        }
        final EditText account = new EditText(activity);
        account.setHint("账号");
        new AlertDialog.Builder(activity).setTitle("登录").setView(account).setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    String name = account.getText().toString().trim();
                    if (name.isEmpty()) {
                        callback.onError("账号不能为空");
                        return;
                    }
                    sSignedIn = sUids.computeIfAbsent(name, n -> String.valueOf(10001 + sUids.size()));
                    callback.onSignedIn(sSignedIn, UUID.randomUUID().toString());
                })
                .setNegativeButton("取消", (dialog, which) -> callback.onCancel())
                .show();
    }
}
