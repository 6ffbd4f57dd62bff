/* A string annotation of an AnnotatedString (runtime.j2_2 kind 4 reads its item). */
package text

import androidx.compose.ui.text.AnnotatedString

typealias StringAnnotation = AnnotatedString.Range<String>
