package style

/** Two floats saved together, first then second (RecorderLambdas' last kind). */
class FloatPair(val first: Float, val second: Float)

/** A value kept in a wrapper; RecorderLambdas kind 28 unwraps it. */
class WrappedValue(val value: Any?)
