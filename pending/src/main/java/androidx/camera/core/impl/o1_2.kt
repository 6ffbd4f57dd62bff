// o1_2 kinds 0-1, 3-6, left out of src/: 0 casts to c_2, a library class not in the first commit (its compared field a has no known type); 1 reads Compose's package-private Invalidation.location; 3 media3's private LeastRecentlyUsedCacheEvictor.compare; 4 SlowMotionData.Segment's private lambda$static$0; 5-6 the JieLi SDK's comparator lambdas AuracastRecordHelper.a and Folder.a (SDK not available; what they compare is unknown).
import androidx.compose.runtime.y0_2
import androidx.media3.datasource.cache.CacheSpan
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.extractor.metadata.mp4.SlowMotionData
import com.jieli.bluetooth.bean.auracast.AuracastRecord
import com.jieli.bluetooth.impl.rcsp.auracast.AuracastRecordHelper
import com.jieli.filebrowse.bean.File
import com.jieli.filebrowse.bean.Folder

            // Modes 0 and 1 order by a single field, a or b respectively.
            0 -> {
                val h1 = o1 as c_2
                val h2 = o2 as c_2
                h1.a.compareTo(h2.a)
            }
            1 -> {
                val n1 = o1 as y0_2
                val n2 = o2 as y0_2
                n1.b.compareTo(n2.b)
            }
            // Modes 3 to 6 pass both arguments, in order, to an existing comparison method.
            3 -> LeastRecentlyUsedCacheEvictor.a(o1 as CacheSpan, o2 as CacheSpan)
            4 -> SlowMotionData.Segment.a(o1 as SlowMotionData.Segment, o2 as SlowMotionData.Segment)
            5 -> AuracastRecordHelper.a(o1 as AuracastRecord, o2 as AuracastRecord)
            6 -> Folder.a(o1 as File, o2 as File)
