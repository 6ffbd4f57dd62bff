/*
 * Builds a lookup array with one slot per ModelKind constant, which a switch indexes by ordinal.
 */
package app.navigation;

import app.model.ModelKind;

// Maps ModelKind ordinals to switch case indexes
public abstract class NavActionSwitchMap {
	public static final int[] $SwitchMap$app$model$ModelKind;

	static {
		int[] ordinals = new int[ModelKind.values().length];
		try {
			ordinals[0] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			ordinals[1] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			ordinals[2] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			ordinals[3] = 4;
		} catch (NoSuchFieldError e) {}
		// Ordinals 0 to 3 map to 1 to 4; any later slot stays 0, which no case label matches.
		$SwitchMap$app$model$ModelKind = ordinals;
	}

	/** The same table under the name the product route reads it by (MachineCodeType keeps ModelKind's order). */
	public static final int[] machineCodeSwitchMap = $SwitchMap$app$model$ModelKind;
}
