/*
 * Bundles a navController with a case number so that one Function0 class can serve many callbacks;
 * invoke() picks the navigation step by index and always returns p_2.a. Most cases just call l(),
 * while a few call y_2.m, open "home" or "login" through j() with a NavArgumentFactory code, or
 * open a named route through y_2.k.
 */
package app.navigation;

import androidx.navigation.NavHostController;
import androidx.navigation.y_2;

import com.renvavik.maiot_android.utils.AppLogger;

import d8.p_2;

import kotlin.jvm.functions.Function0;

public final class IndexedNavAction implements Function0<kotlin.Unit> {
	public final NavHostController navController;
	public final int index;

	public IndexedNavAction(NavHostController navController, int index) {
		this.index = index;
		this.navController = navController;
	}

	@Override
	public final kotlin.Unit invoke() {
		int index = this.index;
		kotlin.Unit unit = p_2.a;
		NavHostController navController = this.navController;
		// Any index outside 0 to 28, negatives included, reaches the default and calls l(), like
		// most cases.
		switch(index) {
			case 0:
				// Case 0 differs from the other l() cases only by this debug log under the
				// NavGraph tag.
				AppLogger.debug("NavGraph", "ScanScreen onBack 触发");
				navController.popBackStack();
				return unit;
			case 1:
				y_2.m(navController);
				return unit;
			case 2:
				navController.popBackStack();
				return unit;
			case 3:
				navController.popBackStack();
				return unit;
			case 4:
				navController.navigate("home", new NavArgumentFactory(7));
				return unit;
			case 5:
				navController.popBackStack();
				return unit;
			case 6:
				navController.popBackStack();
				return unit;
			case 7:
				navController.popBackStack();
				return unit;
			case 8:
				navController.popBackStack();
				return unit;
			case 9:
				navController.popBackStack();
				return unit;
			case 10:
				navController.popBackStack();
				return unit;
			case 11:
				navController.popBackStack();
				return unit;
			case 12:
				navController.popBackStack();
				return unit;
			case 13:
				y_2.m(navController);
				return unit;
			case 14:
				navController.popBackStack();
				return unit;
			case 15:
				navController.popBackStack();
				return unit;
			case 16:
				navController.navigate("home", new NavArgumentFactory(6));
				return unit;
			case 17:
				navController.popBackStack();
				return unit;
			case 18:
				AppLogger.debug("NavGraph", "数据加载完成，进入首页");
				// The options come from f_2.h wrapping a NavGraphLambda that holds the same
				// navController with case 11. Here 4 is the last argument, while cases 23 to 26
				// pass null options with 6.
				y_2.k(navController, "home", androidx.navigation.f_2.h(new NavGraphLambda(navController, 11)), 4);
				return unit;
			case 19:
				navController.popBackStack();
				return unit;
			case 20:
				navController.popBackStack();
				return unit;
			case 21:
				navController.popBackStack();
				return unit;
			case 22:
				navController.navigate("login", new NavArgumentFactory(5));
				return unit;
			case 23:
				y_2.k(navController, "ble_test", null, 6);
				return unit;
			case 24:
				y_2.k(navController, "mg_ble_test", null, 6);
				return unit;
			case 25:
				y_2.k(navController, "mgsp_test", null, 6);
				return unit;
			case 26:
				y_2.k(navController, "mgsp_spp_test", null, 6);
				return unit;
			case 27:
				navController.popBackStack();
				return unit;
			case 28:
				navController.popBackStack();
				return unit;
			default:
				navController.popBackStack();
				return unit;
		}
	}
}
