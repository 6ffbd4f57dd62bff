// The source a_2's one-argument constructor takes (and does not keep); that instance only throws.
package sources

interface ThrowingSource
