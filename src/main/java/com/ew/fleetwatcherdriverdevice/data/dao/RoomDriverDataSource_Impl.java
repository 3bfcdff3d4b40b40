/*
 * Connects Room to the driver database file and describes its schema. createOpenHelper gives
 * RoomOpenHelper a delegate whose callbacks run during an open: createAllTables for a fresh file,
 * dropAllTables before a rebuild on a destructive migration, onValidateSchema to compare the live
 * tables with the expected ones, and onOpen on every open. The same four table names recur in
 * creating, dropping, validating, invalidation tracking and clearAllTables. A table added or
 * renamed in one of these places has to change in all of them, and the version given to the
 * delegate has to change with the schema.
 */
package com.ew.fleetwatcherdriverdevice.data.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database behind RoomDriverDataSource, found by Room.databaseBuilder under this name. Its four
 * tables have the columns RoomDriverDao_Impl reads and writes; a database of another schema version
 * is dropped and created again, as the builder's destructive fallback asks.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDriverDataSource_Impl extends RoomDriverDataSource {
  // driverDao sets this once and later reads it without the lock; volatile makes a DAO built on
  // one thread fully visible to threads that read the field afterwards.
  private volatile RoomDriverDao _roomDriverDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // 8 is the schema version: RoomOpenHelper passes it on as the callback's version, and the
    // SQLite helper compares it with the version stored in the file to choose between creating,
    // upgrading, downgrading or just opening. The two strings after the delegate are the identity
    // hash and the legacy hash, which are checked against room_master_table on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(8) {
      // Runs for a database with no schema yet, and again after dropAllTables on a destructive
      // migration; IF NOT EXISTS lets a repeated run pass over tables already present.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // messages has 29 columns, all NOT NULL, and mobileId is the only TEXT one.
        // messageSequenceNumber is an AUTOINCREMENT key: inserting it as null lets SQLite assign
        // the next id. sqlite_sequence keeps the highest id issued, so ids of deleted rows are
        // never reused, even after clearAllTables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`messageType` INTEGER NOT NULL, `messageVersion` INTEGER NOT NULL, `mobileIdLength` INTEGER NOT NULL, `mobileId` TEXT NOT NULL, `messageSequenceNumber` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `updateTime` INTEGER NOT NULL, `timeOfGpsFix` INTEGER NOT NULL, `latitudeGps` INTEGER NOT NULL, `longitudeGps` INTEGER NOT NULL, `altitudeGps` INTEGER NOT NULL, `speedGps` INTEGER NOT NULL, `heading` INTEGER NOT NULL, `satellitesNumber` INTEGER NOT NULL, `positionAccuracy` INTEGER NOT NULL, `gpsFixStatusBit0` INTEGER NOT NULL, `gpsFixStatusBit1` INTEGER NOT NULL, `gpsFixStatusBit2` INTEGER NOT NULL, `gpsFixStatusBit3` INTEGER NOT NULL, `gpsFixStatusBit4` INTEGER NOT NULL, `historic_bit` INTEGER NOT NULL, `gpsFixStatusBit6` INTEGER NOT NULL, `gpsFixStatusBit7` INTEGER NOT NULL, `eventCode` INTEGER NOT NULL, `engineRunningTime` INTEGER NOT NULL, `rollTime` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `maxAcceleration` INTEGER NOT NULL, `startingSpeed` INTEGER NOT NULL, `duration` INTEGER NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_messages_messageSequenceNumber` ON `messages` (`messageSequenceNumber`)");
        // driverId is the key and has no AUTOINCREMENT, so the caller supplies it and the table
        // holds at most one row per driver; a second insert for the same driverId conflicts with
        // the existing row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `preserved_data` (`driverId` INTEGER NOT NULL, `engineRunningTime` INTEGER NOT NULL, `rollTime` INTEGER NOT NULL, `distance` INTEGER NOT NULL, PRIMARY KEY(`driverId`))");
        // Every column is NOT NULL, so no report row can be stored without its api_token and
        // report_json; SQLite assigns the id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pending_inspection_reports` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hero_id` INTEGER NOT NULL, `api_token` TEXT NOT NULL, `report_json` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `retry_count` INTEGER NOT NULL, `all_images_uploaded` INTEGER NOT NULL)");
        // report_id ties an image to a report by value only. No foreign key is declared, so SQLite
        // does nothing to these rows when their report is deleted. file_id, presigned_url and
        // checklist_item_id are the nullable columns, matching the notNull false flags in
        // onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pending_image_uploads` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `report_id` INTEGER NOT NULL, `image_uri` TEXT NOT NULL, `file_id` TEXT, `presigned_url` TEXT, `hero_id` INTEGER NOT NULL, `api_token` TEXT NOT NULL, `uploaded` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `retry_count` INTEGER NOT NULL, `image_type` TEXT NOT NULL, `checklist_item_id` INTEGER)");
        // room_master_table is left out of dropAllTables, clearAllTables and the invalidation
        // tracker, so its stored hash survives when the data is cleared.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema's identity hash. INSERT OR REPLACE overwrites any earlier value,
        // so a rebuilt database carries this schema's hash. RoomOpenHelper compares that hash with
        // its own when the database opens, and a mismatch stops the open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '815fa2e86277faac083a08d20f7ff62e')");
      }

      // Drops only the four entity tables, and Room follows with createAllTables, so every row in
      // them is lost. Builder callbacks learn of it through onDestructiveMigration after the
      // drops.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `messages`");
        db.execSQL("DROP TABLE IF EXISTS `preserved_data`");
        db.execSQL("DROP TABLE IF EXISTS `pending_inspection_reports`");
        db.execSQL("DROP TABLE IF EXISTS `pending_image_uploads`");
        // mCallbacks holds the builder's callbacks and may be null; reading it into a local once
        // keeps the null check and the loop on the same list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables for a new database and lets builder callbacks seed or adjust it
      // before onOpen.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The handle is stored and the invalidation tracker is set up on it before any callback's
        // onOpen, so callbacks run only once Room's handle and change tracking are ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs before migrations and removes any FTS sync triggers through DBUtil; this schema
      // declares no FTS tables, which matches the empty shadow-table map.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Compares each table as SQLite reports it with the columns the DAO expects. A mismatch
      // fails the open with the expected and found table descriptions.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each Column records its name, type affinity, notNull, position in the primary key (0
        // when it is not part of the key) and default value. TableInfo.equals compares all of
        // these for every column, so a type or nullability change in createAllTables needs the
        // same change here.
        final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(29);
        _columnsMessages.put("messageType", new TableInfo.Column("messageType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("messageVersion", new TableInfo.Column("messageVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("mobileIdLength", new TableInfo.Column("mobileIdLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("mobileId", new TableInfo.Column("mobileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Key position 1 makes messageSequenceNumber the only key column; a table keyed on another
        // column reads back with different positions and fails the check.
        _columnsMessages.put("messageSequenceNumber", new TableInfo.Column("messageSequenceNumber", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("timeOfGpsFix", new TableInfo.Column("timeOfGpsFix", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("latitudeGps", new TableInfo.Column("latitudeGps", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("longitudeGps", new TableInfo.Column("longitudeGps", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("altitudeGps", new TableInfo.Column("altitudeGps", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("speedGps", new TableInfo.Column("speedGps", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("heading", new TableInfo.Column("heading", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("satellitesNumber", new TableInfo.Column("satellitesNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("positionAccuracy", new TableInfo.Column("positionAccuracy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("gpsFixStatusBit0", new TableInfo.Column("gpsFixStatusBit0", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("gpsFixStatusBit1", new TableInfo.Column("gpsFixStatusBit1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("gpsFixStatusBit2", new TableInfo.Column("gpsFixStatusBit2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("gpsFixStatusBit3", new TableInfo.Column("gpsFixStatusBit3", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("gpsFixStatusBit4", new TableInfo.Column("gpsFixStatusBit4", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("historic_bit", new TableInfo.Column("historic_bit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("gpsFixStatusBit6", new TableInfo.Column("gpsFixStatusBit6", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("gpsFixStatusBit7", new TableInfo.Column("gpsFixStatusBit7", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("eventCode", new TableInfo.Column("eventCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("engineRunningTime", new TableInfo.Column("engineRunningTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("rollTime", new TableInfo.Column("rollTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("maxAcceleration", new TableInfo.Column("maxAcceleration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("startingSpeed", new TableInfo.Column("startingSpeed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty expected set means a foreign key added to the live table also fails the check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(1);
        // The index is expected to be unique, named index_messages_messageSequenceNumber and
        // ascending on that one column, exactly as the CREATE UNIQUE INDEX in createAllTables
        // builds it.
        _indicesMessages.add(new TableInfo.Index("index_messages_messageSequenceNumber", true, Arrays.asList("messageSequenceNumber"), Arrays.asList("ASC")));
        final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        // TableInfo.read reads the table's columns, foreign keys and indices from SQLite. A
        // missing table reads back with no columns, so it fails the comparison too.
        final TableInfo _existingMessages = TableInfo.read(db, "messages");
        // Checking stops at the first table that differs, so the message names only that table
        // even if later ones differ as well.
        if (!_infoMessages.equals(_existingMessages)) {
          // For messages the text starts "messages(messages)." followed by the Expected and Found
          // descriptions. RoomOpenHelper turns a false result into an exception, so the database
          // is not handed out.
          return new RoomOpenHelper.ValidationResult(false, "messages(" + _infoMessages.name + ").\n"
              + " Expected:\n" + _infoMessages + "\n"
              + " Found:\n" + _existingMessages);
        }
        final HashMap<String, TableInfo.Column> _columnsPreservedData = new HashMap<String, TableInfo.Column>(4);
        _columnsPreservedData.put("driverId", new TableInfo.Column("driverId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreservedData.put("engineRunningTime", new TableInfo.Column("engineRunningTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreservedData.put("rollTime", new TableInfo.Column("rollTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreservedData.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPreservedData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPreservedData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPreservedData = new TableInfo("preserved_data", _columnsPreservedData, _foreignKeysPreservedData, _indicesPreservedData);
        final TableInfo _existingPreservedData = TableInfo.read(db, "preserved_data");
        if (!_infoPreservedData.equals(_existingPreservedData)) {
          return new RoomOpenHelper.ValidationResult(false, "preserved_data(" + _infoPreservedData.name + ").\n"
              + " Expected:\n" + _infoPreservedData + "\n"
              + " Found:\n" + _existingPreservedData);
        }
        // pending_inspection_reports expects seven NOT NULL columns with id as the key; api_token
        // and report_json are TEXT.
        final HashMap<String, TableInfo.Column> _columnsPendingInspectionReports = new HashMap<String, TableInfo.Column>(7);
        _columnsPendingInspectionReports.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingInspectionReports.put("hero_id", new TableInfo.Column("hero_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingInspectionReports.put("api_token", new TableInfo.Column("api_token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingInspectionReports.put("report_json", new TableInfo.Column("report_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingInspectionReports.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingInspectionReports.put("retry_count", new TableInfo.Column("retry_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingInspectionReports.put("all_images_uploaded", new TableInfo.Column("all_images_uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPendingInspectionReports = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPendingInspectionReports = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPendingInspectionReports = new TableInfo("pending_inspection_reports", _columnsPendingInspectionReports, _foreignKeysPendingInspectionReports, _indicesPendingInspectionReports);
        final TableInfo _existingPendingInspectionReports = TableInfo.read(db, "pending_inspection_reports");
        if (!_infoPendingInspectionReports.equals(_existingPendingInspectionReports)) {
          return new RoomOpenHelper.ValidationResult(false, "pending_inspection_reports(" + _infoPendingInspectionReports.name + ").\n"
              + " Expected:\n" + _infoPendingInspectionReports + "\n"
              + " Found:\n" + _existingPendingInspectionReports);
        }
        final HashMap<String, TableInfo.Column> _columnsPendingImageUploads = new HashMap<String, TableInfo.Column>(12);
        _columnsPendingImageUploads.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingImageUploads.put("report_id", new TableInfo.Column("report_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingImageUploads.put("image_uri", new TableInfo.Column("image_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // file_id, presigned_url and checklist_item_id are expected to be nullable; a live column
        // declared NOT NULL, or the reverse, fails validation.
        _columnsPendingImageUploads.put("file_id", new TableInfo.Column("file_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingImageUploads.put("presigned_url", new TableInfo.Column("presigned_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingImageUploads.put("hero_id", new TableInfo.Column("hero_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingImageUploads.put("api_token", new TableInfo.Column("api_token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingImageUploads.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingImageUploads.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingImageUploads.put("retry_count", new TableInfo.Column("retry_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingImageUploads.put("image_type", new TableInfo.Column("image_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingImageUploads.put("checklist_item_id", new TableInfo.Column("checklist_item_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPendingImageUploads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPendingImageUploads = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPendingImageUploads = new TableInfo("pending_image_uploads", _columnsPendingImageUploads, _foreignKeysPendingImageUploads, _indicesPendingImageUploads);
        final TableInfo _existingPendingImageUploads = TableInfo.read(db, "pending_image_uploads");
        if (!_infoPendingImageUploads.equals(_existingPendingImageUploads)) {
          return new RoomOpenHelper.ValidationResult(false, "pending_image_uploads(" + _infoPendingImageUploads.name + ").\n"
              + " Expected:\n" + _infoPendingImageUploads + "\n"
              + " Found:\n" + _existingPendingImageUploads);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "815fa2e86277faac083a08d20f7ff62e", "815fa2e86277faac083a08d20f7ff62e");
    // The file name comes from the builder's config and this RoomOpenHelper is the callback; a
    // null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The builder's factory makes the helper, and the file opens only when a database is first
    // requested from it.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Watches the four entity tables by name, so observers of any of them are told after a write to
  // it. The empty maps mean there are no FTS shadow tables and no views to map onto tables.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "messages","preserved_data","pending_inspection_reports","pending_image_uploads");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, since the deletes
    // and VACUUM below can take a while.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction covers all four deletes, so an exception leaves every table as it was.
      super.beginTransaction();
      // DELETE keeps the tables and their AUTOINCREMENT counters, so ids issued after clearing
      // continue above the old ones instead of starting again at 1.
      _db.execSQL("DELETE FROM `messages`");
      _db.execSQL("DELETE FROM `preserved_data`");
      _db.execSQL("DELETE FROM `pending_inspection_reports`");
      _db.execSQL("DELETE FROM `pending_image_uploads`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached and otherwise rolls
      // back; the checkpoint and VACUUM below run in both cases.
      super.endTransaction();
      // A full WAL checkpoint writes the log back into the database file; the returned cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when this call ran within an outer
      // transaction that is still open. Otherwise it rebuilds the file and frees the space of the
      // deleted rows.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // The converter classes the DAO needs come from RoomDriverDao_Impl itself; Room matches them
  // against the converters given to the builder when the database is set up.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RoomDriverDao.class, RoomDriverDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // With no auto-migration specs and no auto-migrations below, moving from an older version
  // depends on migrations given to the builder or on the destructive fallback.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Created once, on first use, and shared by every caller of this database.
  @Override
  public RoomDriverDao driverDao() {
    // After the DAO exists, this unlocked read returns it without taking the lock.
    if (_roomDriverDao != null) {
      return _roomDriverDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // first check and getting the lock; without this second check two DAOs could be created.
        if(_roomDriverDao == null) {
          _roomDriverDao = new RoomDriverDao_Impl(this);
        }
        return _roomDriverDao;
      }
    }
  }
}
