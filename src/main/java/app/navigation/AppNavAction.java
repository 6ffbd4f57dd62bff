/*
 * Maps a case number to one navigation step on navController: case 0 logs and goes to "home", case
 * 3 calls l(), and the others open a fixed route through y_2.k. invoke() always returns p_2.a.
 */
package app.navigation;

import androidx.navigation.NavHostController;
import androidx.navigation.y_2;

import com.renvavik.maiot_android.utils.AppLogger;

import d8.p_2;

import kotlin.jvm.functions.Function0;

public final class AppNavAction implements Function0<kotlin.Unit> {
	public final NavHostController navController;
	public final int index;

	public AppNavAction(NavHostController navController, int index) {
		this.index = index;
		this.navController = navController;
	}

	@Override
	public final kotlin.Unit invoke() {
		int index = this.index;
		kotlin.Unit unit = p_2.a;
		NavHostController navController = this.navController;
		switch(index) {
			case 0:
				AppLogger.debug("NavGraph", "登录成功，直接进入首页");
				// Only this case passes options, built by f_2.h from NavArgumentFactory code 8. It
				// passes 4 as the last argument instead of the 6 used with null options.
				NavArgumentFactory navOptions = new NavArgumentFactory(8);
				y_2.k(navController, "home", androidx.navigation.f_2.h(navOptions), 4);
				return unit;
			case 1:
				y_2.k(navController, "register", null, 6);
				return unit;
			case 2:
				y_2.k(navController, "change_password", null, 6);
				return unit;
			case 3:
				navController.popBackStack();
				return unit;
			case 4:
				y_2.k(navController, "mg_automatic_onboarding", null, 6);
				return unit;
			case 5:
				y_2.k(navController, "add_device", null, 6);
				return unit;
			case 6:
				y_2.k(navController, "device_list", null, 6);
				return unit;
			case 7:
				y_2.k(navController, "help", null, 6);
				return unit;
			// Any index of 8 or more, or a negative one, opens "settings".
			default:
				y_2.k(navController, "settings", null, 6);
				return unit;
		}
	}
}
