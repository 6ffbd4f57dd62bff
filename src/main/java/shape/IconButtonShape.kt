/* The round shape of the recorder rows' small icon buttons (RecordingCard clips its play and download buttons to it). */
package shape

import androidx.compose.foundation.shape.CircleShape

val IconButtonShape = CircleShape
