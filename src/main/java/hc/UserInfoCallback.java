/*
 * Receives requestUserInfo's answer: the info's fields as text, or the failure.
 */
package hc;

import java.util.Map;

/**
 * The answer to UserInfoApi.requestUserInfo.
 */
public interface UserInfoCallback {
    void onSuccess(String tag, Map<String, String> params);

    void onError(Throwable error);
}
