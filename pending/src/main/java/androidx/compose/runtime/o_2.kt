// o_2 kind 0 with its constructor, and the default kind, left out of src/: kind 0 reads GapComposer's private changeListWriter (M), reader (G), nodeCountOverrides (o), providerUpdates (v) (it then calls D); the default moves slot-table groups through SlotWriter.Companion's private moveGroup (nd.a).
import com.google.android.gms.internal.mlkit_common.nd
import com.google.android.gms.internal.mlkit_common.zc

    /**
     * Fixes a at 0, so an instance made this way always runs the first branch, with composer,
     * changeList and reader as b, c and d.
     */
    constructor(composer: u_2, changeList: z0.a_2, reader: x2_2, state: l1_2) : this(composer, changeList, reader, 0)

            0 -> {
                val composer = b as u_2
                val changeList = c as z0.a_2
                val reader = d as x2_2
                // The writer's b and e fields and the composer's G, o and v fields are state other
                // code reads, so each is saved here and written back afterwards.
                val writer = composer.M
                val savedChangeList = writer.b
                // Every swapped value is restored even when the call below throws.
                try {
                    writer.b = changeList
                    val savedReader = composer.G
                    val savedOverrides = composer.o
                    val savedUpdates = composer.v
                    // o and v are cleared so composer.D runs without the caller's values in them;
                    // the matching finally puts them back.
                    composer.o = null
                    composer.v = null
                    try {
                        composer.G = reader
                        val savedFlag = writer.e
                        // Because of the nesting, each finally restores only what was already
                        // swapped: if a later step throws, G, o and v are restored first and
                        // writer.b last.
                        try {
                            writer.e = false
                            composer.D(null, null)
                        } finally {
                            writer.e = savedFlag
                        }
                    } finally {
                        composer.G = savedReader
                        composer.o = savedOverrides
                        composer.v = savedUpdates
                    }
                } finally {
                    writer.b = savedChangeList
                }
            }
            else -> {
                val anchor = b as a_2?
                val slots = c as b3
                val lookup = d as z0.j0_2
                // slots.c resolves the anchor, and slots.a receives its offset from slots.t. For
                // example, a resolved 12 with t at 5 passes 7. A null anchor skips this step.
                if (anchor != null) {
                    slots.a(slots.c(anchor) - slots.t)
                }
                // t is read after the possible call to slots.a, so it sees whatever that call left
                // in t.
                val t = slots.t
                var key: Int? = null
                val list = nd.a(slots, null, t, null)
                // key stays null when list has no first entry or that entry is null, and lookup.a
                // is then called with null.
                val first = e8.o_2.B(list) as h1.a_2?
                if (first != null) {
                    key = first.a
                }
                var list1 = lookup.a(key)
                // The replacement happens only when there is a key and lookup returned entries;
                // checkNotNull throws if that first entry is null.
                if (key != null && !list1.isEmpty()) {
                    // The first entry is replaced by one carrying the current key.
                    checkNotNull(e8.o_2.t(list1) as h1.a_2?)
                    val rest = e8.o_2.q(list1)
                    list1 = e8.o_2.E(zc.e(h1.a_2(null, key)), rest)
                }
                // list is passed first and list1 second to e8.o_2.E, and its result is what this
                // branch returns instead of d8.p_2.a.
                return e8.o_2.E(list, list1)
            }
// o_2 kind 7, left out of src/: RecorderInputViewModel and RecorderInputTask are in no first-commit file and nothing builds this kind, so what the task does with the text cannot be told.
            7 -> {
                val viewModel = b as RecorderInputViewModel
                val text = c as String
                (d as o1_2<Any?>).value = false
                // The flag in d is set false before the launch, and the launched task receives the
                // text captured in c.
                kotlinx.coroutines.a0_2.m(
                    androidx.lifecycle.r0_2.h(viewModel), null, null,
                    RecorderInputTask(viewModel, text, null), 3
                )
            }
