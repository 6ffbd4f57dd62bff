// The PathNode subclasses under their obfuscated names (alphabetical: j = ArcTo … b0_2 = VerticalTo; k_2 = Close is not aliased here).
package androidx.compose.ui.graphics.vector

typealias j = PathNode.ArcTo
typealias l_2 = PathNode.CurveTo
typealias m_2 = PathNode.HorizontalTo
typealias n_2 = PathNode.LineTo
typealias o_2 = PathNode.MoveTo
typealias p_2 = PathNode.QuadTo
typealias q_2 = PathNode.ReflectiveCurveTo
typealias r_2 = PathNode.ReflectiveQuadTo
typealias s_2 = PathNode.RelativeArcTo
typealias t_2 = PathNode.RelativeCurveTo
typealias u_2 = PathNode.RelativeHorizontalTo
typealias v_2 = PathNode.RelativeLineTo
typealias w_2 = PathNode.RelativeMoveTo
typealias x = PathNode.RelativeQuadTo
typealias y_2 = PathNode.RelativeReflectiveCurveTo
typealias z_2 = PathNode.RelativeReflectiveQuadTo
typealias a0_2 = PathNode.RelativeVerticalTo
typealias b0_2 = PathNode.VerticalTo
