// Stand-in for the aggregator's login-verify service.
package standin;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the aggregator's login-verify service: it takes the channel's uid and token and
 * answers with the user (uid, token).
 */
public class LoginVerifyService {
    public static Map<String, String> verify(String uid, String token) {
        Map<String, String> user = new HashMap<>();
        user.put("uid", uid);
        user.put("token", token);
        return user;
    }
}
