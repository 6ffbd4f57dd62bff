/*
 * Room database implementation that ties five DAOs to the tables user_data, product_card, machine,
 * recording and server_data. Each DAO field is built from a DaoFactory given this database and an
 * index from 0 to 4, and the matching getter reads that field's value. The same five tables are
 * tracked for changes and emptied by clearAllTables, and no type converters or auto-migrations are
 * declared.
 */
package com.renvavik.maiot_android.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import com.google.android.gms.internal.mlkit_common.sc
import app.database.CardDao
import app.database.ConnectionHolderOne
import app.database.RecordingDao
import app.database.ServerDataDao
import app.database.UserDataDao
import database.open.AppDatabaseDelegate
import database.open.DaoFactory
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class AppDatabase_Impl : AppDatabase() {
  /**
   * The DaoFactory index (0 here, 1 to 4 below) is all that tells the five fields apart, so each
   * index must stay paired with its field's DAO type.
   */
  private val userDataDaoLazy: Lazy<UserDataDao> = sc.b(DaoFactory(this, 0))

  private val productCardDaoLazy: Lazy<CardDao> = sc.b(DaoFactory(this, 1))

  private val machineDaoLazy: Lazy<ConnectionHolderOne> = sc.b(DaoFactory(this, 2))

  private val recordingDaoLazy: Lazy<RecordingDao> = sc.b(DaoFactory(this, 3))

  private val serverDataDaoLazy: Lazy<ServerDataDao> = sc.b(DaoFactory(this, 4))

  /**
   * Room calls this when opening the database, and each call returns a new AppDatabaseDelegate
   * bound to this instance.
   */
  override fun createOpenDelegate(): RoomOpenDelegate {
    val _delegate: RoomOpenDelegate = AppDatabaseDelegate(this)
    return _delegate
  }

  /**
   * Hands the connection Room has just opened to RoomDatabase's invalidation tracker.
   * AppDatabaseDelegate.onOpen calls it; the method it hands on to is protected in RoomDatabase.
   */
  fun initInvalidationTracker(connection: SQLiteConnection) {
    internalInitInvalidationTracker(connection)
  }

  /**
   * The shadow-table and view maps are empty, so only the five listed tables are observed; a new
   * table must be listed here and in clearAllTables.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_data", "product_card",
        "machine", "recording", "server_data")
  }

  override fun clearAllTables() {
    // Deletes every row from these five tables, and the false argument tells Room that no
    // foreign-key handling is needed.
    super.performClear(false, "user_data", "product_card", "machine", "recording", "server_data")
  }

  /**
   * Each DAO maps to an empty list, so no type converter is required for any of them.
   */
  override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(UserDataDao::class, emptyList())
    _typeConvertersMap.put(CardDao::class, emptyList())
    _typeConvertersMap.put(ConnectionHolderOne::class, emptyList())
    _typeConvertersMap.put(RecordingDao::class, emptyList())
    _typeConvertersMap.put(ServerDataDao::class, emptyList())
    return _typeConvertersMap
  }

  override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each getter returns its Lazy field's value. The pairs are getRecordDao to UserDataDao,
   * getDeviceDao to ConnectionHolderOne, getUsageDao to RecordingDao and getSyncDao to
   * ServerDataDao.
   */
  public override fun getRecordDao(): UserDataDao = userDataDaoLazy.value

  override fun getCardDao(): CardDao = productCardDaoLazy.value

  public override fun getDeviceDao(): ConnectionHolderOne = machineDaoLazy.value

  override fun getUsageDao(): RecordingDao = recordingDaoLazy.value

  public override fun getSyncDao(): ServerDataDao = serverDataDaoLazy.value
}
