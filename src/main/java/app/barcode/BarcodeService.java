/* The barcode service's binder interface that BarcodeServiceProxy stands for; it declares no calls of its own. */
package app.barcode;

import android.os.IInterface;

public interface BarcodeService extends IInterface {
}
