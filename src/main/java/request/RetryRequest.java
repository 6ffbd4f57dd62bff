/*
 * HttpMessage subclass that adds a mutable retry counter, which starts at zero.
 */
package request;


public final class RetryRequest extends com.aliyun.credentials.http.HttpMessage {
    public int retryCount;

    public RetryRequest(String str) {
        super(str);
    }
}
