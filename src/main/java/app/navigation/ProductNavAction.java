/*
 * Opens the "product_manage/" route for a Card's machineCode; invoke() builds the path the same
 * way for every index and returns p_2.a.
 */
package app.navigation;

import androidx.navigation.NavHostController;
import androidx.navigation.y_2;

import app.model.Card;

import d8.p_2;

import kotlin.jvm.functions.Function0;

public final class ProductNavAction implements Function0<kotlin.Unit> {
	public final NavHostController navController;
	public final Card product;
	public final int index;

	public ProductNavAction(NavHostController navController, Card product, int index) {
		this.index = index;
		this.navController = navController;
		this.product = product;
	}

	@Override
	public final kotlin.Unit invoke() {
		String s;
		switch(this.index) {
			case 0:
				Card product = this.product;
				// A null product and a null machineCode both give an empty suffix and the route
				// "product_manage/"; a machineCode of "A1" gives "product_manage/A1".
				if(product != null) {
					s = product.getMachineCode();
					if(s == null) {
						s = "";
					}
				}
				else {
					s = "";
				}

				y_2.k(this.navController, "product_manage/".concat(s), null, 6);
				break;
			default:
				Card productCopy = this.product;
				if(productCopy != null) {
					s = productCopy.getMachineCode();
					if(s == null) {
						s = "";
					}
				}
				else {
					s = "";
				}

				y_2.k(this.navController, "product_manage/".concat(s), null, 6);
		}

		return p_2.a;
	}
}
