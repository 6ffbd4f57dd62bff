// androidx.compose.runtime.snapshots.SnapshotIdSet under its obfuscated name; the class is internal
// to Compose, so the name stands for the public type it implements, Iterable<Long>.
package androidx.compose.runtime.snapshots

typealias m_2 = Iterable<Long>
