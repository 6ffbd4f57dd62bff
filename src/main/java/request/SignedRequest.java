/*
 * Request message that fills a parameter map with the common signing entries at construction: a
 * UTC timestamp, a random-looking nonce, and the signature method and version. The nonce is the
 * lowercase hex MD5 of a string built from IdGenerator's prefix and shared counter, the thread id,
 * the current time and a random long. Both constructors call addCommonParams, and later putParam
 * calls add to the same map.
 */
package request;

import com.aliyun.credentials.exception.CredentialException;
import com.aliyun.credentials.http.HttpMessage;

import idgen.IdGenerator;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.SimpleTimeZone;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

public final class SignedRequest extends HttpMessage {
    /**
     * Because HashMap.put replaces existing keys, putParam can overwrite the common entries.
     */
    public final HashMap params = new HashMap();

    public SignedRequest(String str) {
        super(str);
        addCommonParams();
    }

    /**
     * Calling this again replaces all four common entries with a fresh timestamp and nonce.
     */
    public final void addCommonParams() {
        Date date = new Date();
        AtomicLong atomicLong = IdGenerator.counter;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // Offset 0 makes the literal Z suffix in the pattern match the actual zone.
        simpleDateFormat.setTimeZone(new SimpleTimeZone(0, "UTC"));
        String format = simpleDateFormat.format(date);
        HashMap hashMap = this.params;
        hashMap.put("Timestamp", format);
        long id = Thread.currentThread().getId();
        long currentTimeMillis = System.currentTimeMillis();
        ThreadLocalRandom current = ThreadLocalRandom.current();
        // The shared counter gives each nonce input a different value, even for calls from the
        // same thread in the same millisecond.
        long andIncrement = IdGenerator.counter.getAndIncrement();
        long nextLong = current.nextLong();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(IdGenerator.prefix);
        stringBuffer.append('-');
        stringBuffer.append(id);
        stringBuffer.append('-');
        stringBuffer.append(currentTimeMillis);
        stringBuffer.append('-');
        stringBuffer.append(andIncrement);
        stringBuffer.append('-');
        stringBuffer.append(nextLong);
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset; the buffer is then emptied and reused
            // for the hex digest.
            byte[] bytes = stringBuffer.toString().getBytes();
            stringBuffer.setLength(0);
            for (byte b : messageDigest.digest(bytes)) {
                // b & 255 maps the signed byte into 0..255. Values below 16 give a single hex
                // digit, so a 0 is prepended: byte 0x0A becomes "a" and then "0a". The 16 MD5
                // bytes therefore always give 32 characters.
                String hexString = Integer.toHexString(b & 255);
                if (hexString.length() < 2) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(hexString);
            }
            hashMap.put("SignatureNonce", stringBuffer.toString());
            hashMap.put("SignatureMethod", "HMAC-SHA1");
            hashMap.put("SignatureVersion", "1.0");
        } catch (NoSuchAlgorithmException e) {
            throw new CredentialException(e.getMessage(), e);
        }
    }

    public final void putParam(String str, String str2) {
        this.params.put(str, str2);
    }

    /**
     * The no-argument form clears the inherited fields to null, or to an empty header map, before
     * adding the common parameters.
     */
    public SignedRequest() {
        super();
        httpContentType = null;
        httpContent = null;
        encoding = null;
        headers = new HashMap<>();
        connectTimeout = null;
        readTimeout = null;
        setSysUrl(null);
        setSysMethod(null);
        addCommonParams();
    }
}
