package app.request;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds signed request parameters. The account token only goes into the digests and is never
 * sent itself.
 */
public class SignedParams {

    /**
     * Parameters for a key request: the request fields, "sign" (MD5 over the fields sorted by key,
     * then the token) and "signPwd" (MD5 over accountId, bookId, id, time and the token).
     */
    public static HashMap<String, String> buildKeyParams(int mType, String category, int accountId,
                                                         String accountToken, int bookId, int id,
                                                         int time, int userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mType", String.valueOf(mType));
        params.put("category", category);
        params.put("accountId", String.valueOf(accountId));
        params.put("bookId", String.valueOf(bookId));
        params.put("id", String.valueOf(id));
        params.put("time", String.valueOf(time));
        params.put("userId", String.valueOf(userId));

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        params.put("sign", md5(sb + accountToken));
        params.put("signPwd", md5(accountId + "" + bookId + id + time + accountToken));
        return params;
    }

    /**
     * Parameters for an m3u8 request: the fields as JSON in "data", "accountId", and "sign" (MD5
     * over data, then the token).
     */
    public static HashMap<String, String> buildM3u8Params(int mType, String category, int accountId,
                                                          String accountToken, int bookId, int id)
            throws JSONException {
        JSONObject json = new JSONObject();
        json.put("mType", mType);
        json.put("category", category);
        json.put("bookId", bookId);
        json.put("id", id);
        String data = json.toString();

        HashMap<String, String> params = new HashMap<>();
        params.put("data", data);
        params.put("accountId", String.valueOf(accountId));
        params.put("sign", md5(data + accountToken));
        return params;
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
