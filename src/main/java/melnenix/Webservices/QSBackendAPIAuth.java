package melnenix.Webservices;

import android.content.Context;

import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * Authentication to QOSI backend
 *
 * Signature = sha1(url + private_key)
 */
public class QSBackendAPIAuth implements IQSBackendApiAuth {

    private String _key;
    private String _secret;
    private String _packageId;
    private String _token;
    private Context _context;

    public final static String apiKey = "QOSI-Auth-PublicKey";
    public final static String signature = "QOSI-Auth-Signature";
    public final static String token = "QOSI-Auth-Token";

    /**
     * Holds the client key & secret used to build the authentication headers
     *
     * @param Key    client key
     * @param Secret client secret
     */
    public QSBackendAPIAuth(String Key, String Secret, Context context) {
        _key = Key;
        _secret = Secret;
        _context = context;
    }

    /**
     * Same headers as the String overload, signing the URL's string form.
     */
    @Override
    public HashMap<String, String> buildAuthenticationHeaders(URL url) {
        String a = url.toString();
        HashMap<String, String> dic = new HashMap<String, String>(3);
        dic.put(apiKey, _key);
        // The signature input is the URL text followed directly by the secret, with no separator.
        // For url "a" and secret "b", "ab" is hashed.
        String hash = getHashedValue(a + _secret);
        dic.put(signature, hash);

        // The token header is added only when a token is stored. Otherwise only the key and
        // signature headers are sent.
        if (AccessToken.getAccessToken(_context) != null) {
            dic.put(token, AccessToken.getAccessToken(_context));
        }

        return dic;
    }

    public HashMap<String, String> buildAuthenticationHeaders(String url) {
        HashMap<String, String> dic = new HashMap<String, String>(4);
        dic.put(apiKey, _key);
        String hash = getHashedValue(url + _secret);
        dic.put(signature, hash);

        if (AccessToken.getAccessToken(_context) != null) {
            dic.put(token, AccessToken.getAccessToken(_context));
        }

        return dic;
    }

    /**
     * Returns 40 lowercase hex characters, since SHA-1 gives 20 bytes. Returns null if hashing
     * fails.
     */
    public String getHashedValue(String Value) {
        try {

            // Get the hash's bytes
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // Hashing UTF-8 bytes keeps the result independent of the platform default charset.
            md.update(Value.getBytes("utf-8"));
            byte[] bytes = md.digest();

            // We need to reset the state for the next message
            md.reset();

            //bring the bytes to a hexadecimal string display
            return convertToHex(bytes);

        } catch (Exception e) {
            System.err.println("getHashedValue failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Converts an array of bytes into a hex string
     *
     * @param digest the bytes to convert (typically from MessageDigest.digest())
     * @return the hex-ified string
     */
    private static String convertToHex(byte[] digest) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // The unsigned shift plus mask drops sign extension. A byte 0xAB, which is negative in
            // Java, gives 10 here and 11 on the next pass, producing "ab".
            int halfbyte = (digest[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            // Runs exactly twice per byte, high nibble then low. Each byte always yields two
            // characters, so 0x05 becomes "05".
            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = digest[i] & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * @return Returns the packageId.
     */
    public String get_packageId() {
        // Not set by the constructor, so it stays null until set_packageId is called.
        return _packageId;
    }

    /**
     * @param packageId The packageId to set.
     */
    public void set_packageId(String packageId) {
        _packageId = packageId;
    }

}
