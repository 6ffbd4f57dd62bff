/* Rounded-corner shapes by corner size in dp, as app.ui.lambda.ComposeLambda's status row asks for them. */
package shapes

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object CornerShapes {
    fun rounded(size: Float): RoundedCornerShape = RoundedCornerShape(size.dp)
}
