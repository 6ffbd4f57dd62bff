/* The entities runtime.j2_2 kinds 23-25 insert (see dao/DaoImpls.kt), under the names it gives them. */
package entity

typealias RecordEntity = app.entity.RecordingEntity
typealias TranscriptEntity = app.entity.CacheEntry
typealias SummaryEntity = app.entity.KeyValueEntity
