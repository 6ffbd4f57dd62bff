/*
 * Immutable value that pairs a backend status code with a wait time in milliseconds. Equality,
 * hashing and the text form all use both fields. Status 0 is refused at construction, and toString
 * gives names to codes 1 to 3.
 */
package app.transport;

import app.text.StringFormat;

public final class BackendResponse {
  public final int status;
  public final long nextRequestWaitMillis;

  public BackendResponse(int i, long j) {
    // Status 0 is treated as an absent status and rejected, so every built instance has a nonzero
    // code. Any other value, including a negative one, is accepted.
    if (i == 0) {
      throw new NullPointerException("Null status");
    }
    this.status = i;
    this.nextRequestWaitMillis = j;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof BackendResponse) {
      BackendResponse that = (BackendResponse) obj;
      // The two statuses are compared through StringFormat.equalValues, while the wait times must
      // match exactly.
      if (StringFormat.equalValues(this.status, that.status) && this.nextRequestWaitMillis == that.nextRequestWaitMillis) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    int kHash = (StringFormat.hashOf(this.status) ^ 1000003) * 1000003;
    long j = this.nextRequestWaitMillis;
    // Folds the long into an int by XORing its high and low halves. For 0x100000002 the high word
    // 1 and the low word 2 give 3, which is then XORed with the mixed status hash.
    return ((int) (j ^ (j >>> 32))) ^ kHash;
  }

  @Override
  public final String toString() {
    String statusStr;
    switch (this.status) {
      case 1:
        statusStr = "OK";
        break;
      case 2:
        statusStr = "TRANSIENT_ERROR";
        break;
      case 3:
        statusStr = "FATAL_ERROR";
        break;
      // Codes other than 1, 2 and 3 print as "null" instead of failing.
      default:
        statusStr = "null";
        break;
    }
    StringBuilder builder = new StringBuilder("BackendResponse{status=");
    builder.append(statusStr);
    builder.append(", nextRequestWaitMillis=");
    return builder.append(this.nextRequestWaitMillis).append("}").toString();
  }
}
