/*
 * Stores the driver device's data in SQLite through Room: telemetry message rows, a preserved-data
 * row keyed by driver, and a queue of inspection reports with their image uploads. Write methods
 * wrap their insert, delete or update in a transaction on the shared database, so a failure
 * partway leaves nothing behind. Read methods run a query, look up the columns by name, and build
 * entity objects through their constructors. Statements are prepared once in the constructor and
 * reused by acquire and release. Two reads return LiveData that Room re-queries when the watched
 * table changes, and the report and image tables are linked by report_id.
 */
package com.ew.fleetwatcherdriverdevice.data.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ew.fleetwatcherdriverdevice.data.dao.entity.MessageEntity;
import com.ew.fleetwatcherdriverdevice.data.dao.entity.PendingImageUploadEntity;
import com.ew.fleetwatcherdriverdevice.data.dao.entity.PendingInspectionReportEntity;
import com.ew.fleetwatcherdriverdevice.data.dao.entity.PreserveDataEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements RoomDriverDao against one RoomDatabase. Every field below is final and built in the
 * constructor, and every method shares the single database handle, so statements are reused across
 * calls rather than recompiled.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDriverDao_Impl implements RoomDriverDao {
  // The one database that every adapter, shared statement and query in this class runs against.
  // Transactions opened on it are what make a list insert all-or-nothing.
  private final RoomDatabase __db;

  // Writes MessageEntity rows with INSERT OR REPLACE. A row that clashes with an existing key or
  // unique value replaces the old row instead of raising a constraint error.
  private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

  // Writes PreserveDataEntity rows with INSERT OR REPLACE, so writing the same driver's data again
  // overwrites rather than fails when driverId is the clashing key.
  private final EntityInsertionAdapter<PreserveDataEntity> __insertionAdapterOfPreserveDataEntity;

  // Inserts queued inspection reports; an id of 0 is turned into NULL in the SQL so SQLite can
  // assign the row id.
  private final EntityInsertionAdapter<PendingInspectionReportEntity> __insertionAdapterOfPendingInspectionReportEntity;

  // Inserts queued image uploads, with the same id-of-0 handling as the report adapter.
  private final EntityInsertionAdapter<PendingImageUploadEntity> __insertionAdapterOfPendingImageUploadEntity;

  // Deletes a message row matched only by its messageSequenceNumber; the other fields of the
  // passed entity play no part.
  private final EntityDeletionOrUpdateAdapter<MessageEntity> __deletionAdapterOfMessageEntity;

  // Deletes a report row matched by id alone.
  private final EntityDeletionOrUpdateAdapter<PendingInspectionReportEntity> __deletionAdapterOfPendingInspectionReportEntity;

  // Deletes an image upload row matched by id alone.
  private final EntityDeletionOrUpdateAdapter<PendingImageUploadEntity> __deletionAdapterOfPendingImageUploadEntity;

  // Rewrites every column of a report row found by id, with OR ABORT conflict handling.
  private final EntityDeletionOrUpdateAdapter<PendingInspectionReportEntity> __updateAdapterOfPendingInspectionReportEntity;

  // Rewrites every column of an image upload row found by id, with OR ABORT conflict handling.
  private final EntityDeletionOrUpdateAdapter<PendingImageUploadEntity> __updateAdapterOfPendingImageUploadEntity;

  // Reusable statement that flags every message whose historic_bit is still 0.
  private final SharedSQLiteStatement __preparedStmtOfSetHistoric;

  // Reusable statement that flags one message, chosen by sequence number, as historic.
  private final SharedSQLiteStatement __preparedStmtOfSetHistoric_1;

  // Reusable statement that removes the image uploads linked to one report id.
  private final SharedSQLiteStatement __preparedStmtOfDeletePendingImagesForReport;

  // Builds each adapter and shared statement around the given database. Each supplies its SQL
  // through createQuery, and Room compiles that text when the statement is first acquired, so
  // nothing here touches the database yet.
  public RoomDriverDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The 29 columns listed here must line up one to one with the bind positions below.
        // Placeholder 5, the sequence number, is wrapped in nullif, so a value of 0 is written as
        // NULL. If that column is the table's integer primary key, SQLite then chooses the next
        // number itself.
        return "INSERT OR REPLACE INTO `messages` (`messageType`,`messageVersion`,`mobileIdLength`,`mobileId`,`messageSequenceNumber`,`updateTime`,`timeOfGpsFix`,`latitudeGps`,`longitudeGps`,`altitudeGps`,`speedGps`,`heading`,`satellitesNumber`,`positionAccuracy`,`gpsFixStatusBit0`,`gpsFixStatusBit1`,`gpsFixStatusBit2`,`gpsFixStatusBit3`,`gpsFixStatusBit4`,`historic_bit`,`gpsFixStatusBit6`,`gpsFixStatusBit7`,`eventCode`,`engineRunningTime`,`rollTime`,`distance`,`maxAcceleration`,`startingSpeed`,`duration`) VALUES (?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessageEntity entity) {
        // Bind positions are 1-based and follow the column list. The byte, short and int getters
        // are widened to long for bindLong, so no value is lost on the way in.
        statement.bindLong(1, entity.getMessageType());
        statement.bindLong(2, entity.getMessageVersion());
        statement.bindLong(3, entity.getMobileIdLength());
        // mobileId is the only nullable field in a message; a null is bound as SQL NULL rather
        // than calling bindString with null.
        if (entity.getMobileId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMobileId());
        }
        // Bound unchanged; the nullif in the SQL is what turns a 0 here into NULL.
        statement.bindLong(5, entity.getMessageSequenceNumber());
        statement.bindLong(6, entity.getUpdateTime());
        statement.bindLong(7, entity.getTimeOfGpsFix());
        statement.bindLong(8, entity.getLatitudeGps());
        statement.bindLong(9, entity.getLongitudeGps());
        statement.bindLong(10, entity.getAltitudeGps());
        statement.bindLong(11, entity.getSpeedGps());
        statement.bindLong(12, entity.getHeading());
        statement.bindLong(13, entity.getSatellitesNumber());
        statement.bindLong(14, entity.getPositionAccuracy());
        // Booleans are stored as integers 1 or 0. The read methods treat any nonzero value as
        // true, so the pair round-trips.
        final int _tmp = entity.getGpsFixStatusBit0() ? 1 : 0;
        statement.bindLong(15, _tmp);
        final int _tmp_1 = entity.getGpsFixStatusBit1() ? 1 : 0;
        statement.bindLong(16, _tmp_1);
        final int _tmp_2 = entity.getGpsFixStatusBit2() ? 1 : 0;
        statement.bindLong(17, _tmp_2);
        final int _tmp_3 = entity.getGpsFixStatusBit3() ? 1 : 0;
        statement.bindLong(18, _tmp_3);
        final int _tmp_4 = entity.getGpsFixStatusBit4() ? 1 : 0;
        statement.bindLong(19, _tmp_4);
        // The entity's gpsFixStatusBit5 goes into position 20, the historic_bit column. The read
        // methods load that same column back into the constructor's sixth flag slot, and both
        // setHistoric methods set it to 1.
        final int _tmp_5 = entity.getGpsFixStatusBit5() ? 1 : 0;
        statement.bindLong(20, _tmp_5);
        final int _tmp_6 = entity.getGpsFixStatusBit6() ? 1 : 0;
        statement.bindLong(21, _tmp_6);
        final int _tmp_7 = entity.getGpsFixStatusBit7() ? 1 : 0;
        statement.bindLong(22, _tmp_7);
        statement.bindLong(23, entity.getEventCode());
        statement.bindLong(24, entity.getEngineRunningTime());
        statement.bindLong(25, entity.getRollTime());
        statement.bindLong(26, entity.getDistance());
        statement.bindLong(27, entity.getMaxAcceleration());
        statement.bindLong(28, entity.getStartingSpeed());
        statement.bindLong(29, entity.getDuration());
      }
    };
    this.__insertionAdapterOfPreserveDataEntity = new EntityInsertionAdapter<PreserveDataEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Four integer columns per driver. Because of OR REPLACE, a second insert that clashes
        // with the stored row's key replaces it, which is how the stored totals get refreshed.
        return "INSERT OR REPLACE INTO `preserved_data` (`driverId`,`engineRunningTime`,`rollTime`,`distance`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PreserveDataEntity entity) {
        // All four values are read and written as int, both here and in the two lookup methods.
        statement.bindLong(1, entity.getDriverId());
        statement.bindLong(2, entity.getEngineRunningTime());
        statement.bindLong(3, entity.getRollTime());
        statement.bindLong(4, entity.getDistance());
      }
    };
    this.__insertionAdapterOfPendingInspectionReportEntity = new EntityInsertionAdapter<PendingInspectionReportEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif on the first placeholder sends an id of 0 as NULL, so a new report built with id
        // 0 receives a database-chosen row id. insertPendingReport returns that row id.
        return "INSERT OR REPLACE INTO `pending_inspection_reports` (`id`,`hero_id`,`api_token`,`report_json`,`created_at`,`retry_count`,`all_images_uploaded`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PendingInspectionReportEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getHeroId());
        // The api token and the report JSON are nullable strings and are bound as SQL NULL when
        // absent.
        if (entity.getApiToken() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getApiToken());
        }
        if (entity.getReportJson() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getReportJson());
        }
        // created_at is the sort key for the pending-report queries, which return the oldest
        // first.
        statement.bindLong(5, entity.getCreatedAt());
        statement.bindLong(6, entity.getRetryCount());
        // Stored as 1 or 0. getNextReportWithAllImagesUploaded selects rows where this column
        // equals 1.
        final int _tmp = entity.getAllImagesUploaded() ? 1 : 0;
        statement.bindLong(7, _tmp);
      }
    };
    this.__insertionAdapterOfPendingImageUploadEntity = new EntityInsertionAdapter<PendingImageUploadEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Twelve columns per image upload, with the same nullif treatment of an id of 0 as the
        // report insert. report_id links the image to a row in pending_inspection_reports.
        return "INSERT OR REPLACE INTO `pending_image_uploads` (`id`,`report_id`,`image_uri`,`file_id`,`presigned_url`,`hero_id`,`api_token`,`uploaded`,`created_at`,`retry_count`,`image_type`,`checklist_item_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PendingImageUploadEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getReportId());
        // image_uri, file_id, presigned_url, api_token and image_type are nullable strings, so
        // each gets its own null check before binding.
        if (entity.getImageUri() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getImageUri());
        }
        if (entity.getFileId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFileId());
        }
        if (entity.getPresignedUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPresignedUrl());
        }
        statement.bindLong(6, entity.getHeroId());
        if (entity.getApiToken() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getApiToken());
        }
        // uploaded is stored as 1 or 0. The pending-image queries keep only rows where it is 0, so
        // an image written with true drops out of them.
        final int _tmp = entity.getUploaded() ? 1 : 0;
        statement.bindLong(8, _tmp);
        statement.bindLong(9, entity.getCreatedAt());
        statement.bindLong(10, entity.getRetryCount());
        if (entity.getImageType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getImageType());
        }
        // checklist_item_id is a boxed Integer and may be null; it is unboxed to a long only when
        // present.
        if (entity.getChecklistItemId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getChecklistItemId());
        }
      }
    };
    this.__deletionAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The WHERE clause uses messageSequenceNumber as the row key. Deleting an entity whose
        // number matches no row changes nothing and raises no error.
        return "DELETE FROM `messages` WHERE `messageSequenceNumber` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MessageEntity entity) {
        // Only this one field is bound, so a caller can delete with an entity that has nothing but
        // the sequence number filled in.
        statement.bindLong(1, entity.getMessageSequenceNumber());
      }
    };
    this.__deletionAdapterOfPendingInspectionReportEntity = new EntityDeletionOrUpdateAdapter<PendingInspectionReportEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A report is removed by id alone. Its image uploads stay in their table unless
        // deletePendingImagesForReport is called as well.
        return "DELETE FROM `pending_inspection_reports` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PendingInspectionReportEntity entity) {
        // The id must be the one the database assigned; an entity still holding 0 matches no row.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__deletionAdapterOfPendingImageUploadEntity = new EntityDeletionOrUpdateAdapter<PendingImageUploadEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // An image upload is removed by id alone, whatever its uploaded flag or report link.
        return "DELETE FROM `pending_image_uploads` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PendingImageUploadEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfPendingInspectionReportEntity = new EntityDeletionOrUpdateAdapter<PendingInspectionReportEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Every column, id included, is rewritten for the row whose id is bound last. OR ABORT
        // makes a constraint clash throw and undo this statement. An id that matches no row
        // updates nothing and raises no error.
        return "UPDATE OR ABORT `pending_inspection_reports` SET `id` = ?,`hero_id` = ?,`api_token` = ?,`report_json` = ?,`created_at` = ?,`retry_count` = ?,`all_images_uploaded` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PendingInspectionReportEntity entity) {
        // The same id is bound at position 1 (the SET) and position 8 (the WHERE), so the row
        // keeps its id while the other six columns are overwritten.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getHeroId());
        if (entity.getApiToken() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getApiToken());
        }
        if (entity.getReportJson() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getReportJson());
        }
        statement.bindLong(5, entity.getCreatedAt());
        statement.bindLong(6, entity.getRetryCount());
        // Setting this flag to true through updatePendingReport is what makes the report eligible
        // for getNextReportWithAllImagesUploaded.
        final int _tmp = entity.getAllImagesUploaded() ? 1 : 0;
        statement.bindLong(7, _tmp);
        // Position 8 is the WHERE id; if it were left unbound, the update would match no row.
        statement.bindLong(8, entity.getId());
      }
    };
    this.__updateAdapterOfPendingImageUploadEntity = new EntityDeletionOrUpdateAdapter<PendingImageUploadEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Rewrites all 12 columns of the image row found by the 13th placeholder. Clash and
        // missing-row behaviour are the same as for the report update.
        return "UPDATE OR ABORT `pending_image_uploads` SET `id` = ?,`report_id` = ?,`image_uri` = ?,`file_id` = ?,`presigned_url` = ?,`hero_id` = ?,`api_token` = ?,`uploaded` = ?,`created_at` = ?,`retry_count` = ?,`image_type` = ?,`checklist_item_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PendingImageUploadEntity entity) {
        // The id goes into position 1 and again into position 13, so the row keeps its id.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getReportId());
        if (entity.getImageUri() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getImageUri());
        }
        if (entity.getFileId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFileId());
        }
        if (entity.getPresignedUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPresignedUrl());
        }
        statement.bindLong(6, entity.getHeroId());
        if (entity.getApiToken() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getApiToken());
        }
        // Writing true here removes the image from getPendingImagesForReport, getAllPendingImages
        // and getPendingImageCountForReport, which all filter on uploaded = 0.
        final int _tmp = entity.getUploaded() ? 1 : 0;
        statement.bindLong(8, _tmp);
        statement.bindLong(9, entity.getCreatedAt());
        statement.bindLong(10, entity.getRetryCount());
        if (entity.getImageType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getImageType());
        }
        if (entity.getChecklistItemId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getChecklistItemId());
        }
        // Position 13 is the WHERE id for the row being rewritten.
        statement.bindLong(13, entity.getId());
      }
    };
    this.__preparedStmtOfSetHistoric = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only rows still at 0 are touched, so the update count counts newly flagged rows. With
        // five messages of which two are already historic, the statement changes three rows.
        final String _query = "UPDATE messages SET historic_bit = 1 WHERE historic_bit = 0";
        return _query;
      }
    };
    this.__preparedStmtOfSetHistoric_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Flags a single message by sequence number. The count is 0 when no row has that number
        // and 1 when one row does.
        final String _query = "UPDATE messages SET historic_bit = 1 WHERE messageSequenceNumber = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePendingImagesForReport = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches every image linked to the report, whether uploaded is 0 or 1, unlike the
        // pending-image reads, which skip uploaded rows.
        final String _query = "DELETE FROM pending_image_uploads WHERE report_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAllMessages(final List<MessageEntity> entityList) {
    // Room throws here if the call is made from inside one of its coroutine-based transactions,
    // where this blocking work must not run.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction. If the third of five messages makes the insert
    // throw, setTransactionSuccessful is skipped and endTransaction rolls back the first two as
    // well.
    __db.beginTransaction();
    try {
      // The adapter binds and executes its one compiled statement once per entity in the list. An
      // empty list runs no statement and commits an empty transaction.
      __insertionAdapterOfMessageEntity.insert(entityList);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when the insert throws, which keeps the database from being left
      // inside an open transaction.
      __db.endTransaction();
    }
  }

  @Override
  public long insertMessage(final MessageEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the SQLite row id of the written row. The return inside try still
      // passes through the finally, which commits because the transaction was marked successful
      // first.
      final long _result = __insertionAdapterOfMessageEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPersist(final PreserveDataEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single PreserveDataEntity is written with OR REPLACE inside its own transaction, and
      // nothing is returned.
      __insertionAdapterOfPreserveDataEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertPendingReport(final PendingInspectionReportEntity report) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned row id is the value callers need as report_id when queuing that report's
      // images. With nullif, a report passed in with id 0 gets a fresh id here.
      final long _result = __insertionAdapterOfPendingInspectionReportEntity.insertAndReturnId(report);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertPendingImage(final PendingImageUploadEntity image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the queued image, which is the key later used by updatePendingImage
      // and deletePendingImage.
      final long _result = __insertionAdapterOfPendingImageUploadEntity.insertAndReturnId(image);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPendingImages(final List<PendingImageUploadEntity> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All the images go in under one transaction, so a failure on any one of them leaves none of
      // the batch stored.
      __insertionAdapterOfPendingImageUploadEntity.insert(entityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MessageEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, but that count is discarded, so callers cannot
      // tell whether a row existed.
      __deletionAdapterOfMessageEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePendingReport(final PendingInspectionReportEntity report) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes only the report row; callers that also want its images gone must call
      // deletePendingImagesForReport separately.
      __deletionAdapterOfPendingInspectionReportEntity.handle(report);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePendingImage(final PendingImageUploadEntity image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by id in its own transaction; the report's other images are left alone.
      __deletionAdapterOfPendingImageUploadEntity.handle(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePendingReport(final PendingInspectionReportEntity report) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of updated rows is discarded here too, so an update for an id that no longer
      // exists passes silently.
      __updateAdapterOfPendingInspectionReportEntity.handle(report);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePendingImage(final PendingImageUploadEntity image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Typically used to write back the uploaded flag, retry count or file details of one queued
      // image.
      __updateAdapterOfPendingImageUploadEntity.handle(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int setHistoric() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction opens and released after it closes,
    // both in the finally, so the compiled statement goes back for reuse even when the update
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetHistoric.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of changed rows, and that count is passed on to the
      // caller.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetHistoric.release(_stmt);
    }
  }

  @Override
  public int setHistoric(final long messageSequenceNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetHistoric_1.acquire();
    int _argIndex = 1;
    // The sequence number is bound before the transaction starts; the binding stays on the
    // statement until it is released.
    _stmt.bindLong(_argIndex, messageSequenceNumber);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetHistoric_1.release(_stmt);
    }
  }

  @Override
  public void deletePendingImagesForReport(final long reportId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePendingImagesForReport.acquire();
    int _argIndex = 1;
    // The report id is bound as a long and matches the report_id column written by the image
    // insert.
    _stmt.bindLong(_argIndex, reportId);
    __db.beginTransaction();
    try {
      // The number of deleted rows is not returned; a report with no images just deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePendingImagesForReport.release(_stmt);
    }
  }

  @Override
  public int getMessagesTotal() {
    final String _sql = "SELECT COUNT(*) FROM messages";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for zero arguments, and release in
    // the finally hands it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag asks DBUtil not to copy the cursor into memory first, and the null means no
    // cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields exactly one row even on an empty table, so the 0 fallback applies only if
      // the cursor unexpectedly has no row.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MessageEntity> getAllMessages() {
    // Reads the whole messages table with no ORDER BY, so the row order is whatever SQLite
    // produces.
    final String _sql = "SELECT * FROM messages";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is missing, so renaming a table column without updating this code fails on the
      // first read.
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfMessageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "messageVersion");
      final int _cursorIndexOfMobileIdLength = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileIdLength");
      final int _cursorIndexOfMobileId = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileId");
      final int _cursorIndexOfMessageSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSequenceNumber");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfTimeOfGpsFix = CursorUtil.getColumnIndexOrThrow(_cursor, "timeOfGpsFix");
      final int _cursorIndexOfLatitudeGps = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeGps");
      final int _cursorIndexOfLongitudeGps = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeGps");
      final int _cursorIndexOfAltitudeGps = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeGps");
      final int _cursorIndexOfSpeedGps = CursorUtil.getColumnIndexOrThrow(_cursor, "speedGps");
      final int _cursorIndexOfHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "heading");
      final int _cursorIndexOfSatellitesNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitesNumber");
      final int _cursorIndexOfPositionAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "positionAccuracy");
      final int _cursorIndexOfGpsFixStatusBit0 = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixStatusBit0");
      final int _cursorIndexOfGpsFixStatusBit1 = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixStatusBit1");
      final int _cursorIndexOfGpsFixStatusBit2 = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixStatusBit2");
      final int _cursorIndexOfGpsFixStatusBit3 = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixStatusBit3");
      final int _cursorIndexOfGpsFixStatusBit4 = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixStatusBit4");
      // The historic_bit column is fetched under the bit-5 variable name and ends up in the
      // constructor slot filled by getGpsFixStatusBit5 on insert.
      final int _cursorIndexOfGpsFixStatusBit5 = CursorUtil.getColumnIndexOrThrow(_cursor, "historic_bit");
      final int _cursorIndexOfGpsFixStatusBit6 = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixStatusBit6");
      final int _cursorIndexOfGpsFixStatusBit7 = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixStatusBit7");
      final int _cursorIndexOfEventCode = CursorUtil.getColumnIndexOrThrow(_cursor, "eventCode");
      final int _cursorIndexOfEngineRunningTime = CursorUtil.getColumnIndexOrThrow(_cursor, "engineRunningTime");
      final int _cursorIndexOfRollTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rollTime");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfMaxAcceleration = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAcceleration");
      final int _cursorIndexOfStartingSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "startingSpeed");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      // The list is sized from the cursor's row count, so it does not need to grow while rows are
      // read.
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageEntity _item;
        final byte _tmpMessageType;
        // Byte fields are read as short and then narrowed, which keeps only the low 8 bits. Values
        // from -128 to 127 round-trip, but a stored 200 would come back as -56.
        _tmpMessageType = (byte) (_cursor.getShort(_cursorIndexOfMessageType));
        final byte _tmpMessageVersion;
        _tmpMessageVersion = (byte) (_cursor.getShort(_cursorIndexOfMessageVersion));
        final byte _tmpMobileIdLength;
        _tmpMobileIdLength = (byte) (_cursor.getShort(_cursorIndexOfMobileIdLength));
        final String _tmpMobileId;
        // mobileId is the only column checked for NULL; the numeric columns are read with getInt
        // or getShort directly.
        if (_cursor.isNull(_cursorIndexOfMobileId)) {
          _tmpMobileId = null;
        } else {
          _tmpMobileId = _cursor.getString(_cursorIndexOfMobileId);
        }
        final int _tmpMessageSequenceNumber;
        // getInt returns the low 32 bits of the stored integer, which matches what the int getters
        // bound on insert.
        _tmpMessageSequenceNumber = _cursor.getInt(_cursorIndexOfMessageSequenceNumber);
        final int _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getInt(_cursorIndexOfUpdateTime);
        final int _tmpTimeOfGpsFix;
        _tmpTimeOfGpsFix = _cursor.getInt(_cursorIndexOfTimeOfGpsFix);
        final int _tmpLatitudeGps;
        _tmpLatitudeGps = _cursor.getInt(_cursorIndexOfLatitudeGps);
        final int _tmpLongitudeGps;
        _tmpLongitudeGps = _cursor.getInt(_cursorIndexOfLongitudeGps);
        final int _tmpAltitudeGps;
        _tmpAltitudeGps = _cursor.getInt(_cursorIndexOfAltitudeGps);
        final int _tmpSpeedGps;
        _tmpSpeedGps = _cursor.getInt(_cursorIndexOfSpeedGps);
        final short _tmpHeading;
        // Heading, maxAcceleration and startingSpeed are read as short, covering -32768 to 32767.
        _tmpHeading = _cursor.getShort(_cursorIndexOfHeading);
        final byte _tmpSatellitesNumber;
        _tmpSatellitesNumber = (byte) (_cursor.getShort(_cursorIndexOfSatellitesNumber));
        final int _tmpPositionAccuracy;
        _tmpPositionAccuracy = _cursor.getInt(_cursorIndexOfPositionAccuracy);
        final boolean _tmpGpsFixStatusBit0;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfGpsFixStatusBit0);
        // Any nonzero value becomes true, so a row set to 1 by setHistoric or the insert bind
        // reads back as true.
        _tmpGpsFixStatusBit0 = _tmp != 0;
        final boolean _tmpGpsFixStatusBit1;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfGpsFixStatusBit1);
        _tmpGpsFixStatusBit1 = _tmp_1 != 0;
        final boolean _tmpGpsFixStatusBit2;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfGpsFixStatusBit2);
        _tmpGpsFixStatusBit2 = _tmp_2 != 0;
        final boolean _tmpGpsFixStatusBit3;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfGpsFixStatusBit3);
        _tmpGpsFixStatusBit3 = _tmp_3 != 0;
        final boolean _tmpGpsFixStatusBit4;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfGpsFixStatusBit4);
        _tmpGpsFixStatusBit4 = _tmp_4 != 0;
        final boolean _tmpHistoric_bit;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfGpsFixStatusBit5);
        _tmpHistoric_bit = _tmp_5 != 0;
        final boolean _tmpGpsFixStatusBit6;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfGpsFixStatusBit6);
        _tmpGpsFixStatusBit6 = _tmp_6 != 0;
        final boolean _tmpGpsFixStatusBit7;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfGpsFixStatusBit7);
        _tmpGpsFixStatusBit7 = _tmp_7 != 0;
        final byte _tmpEventCode;
        _tmpEventCode = (byte) (_cursor.getShort(_cursorIndexOfEventCode));
        final int _tmpEngineRunningTime;
        _tmpEngineRunningTime = _cursor.getInt(_cursorIndexOfEngineRunningTime);
        final int _tmpRollTime;
        _tmpRollTime = _cursor.getInt(_cursorIndexOfRollTime);
        final int _tmpDistance;
        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        final short _tmpMaxAcceleration;
        _tmpMaxAcceleration = _cursor.getShort(_cursorIndexOfMaxAcceleration);
        final short _tmpStartingSpeed;
        _tmpStartingSpeed = _cursor.getShort(_cursorIndexOfStartingSpeed);
        final byte _tmpDuration;
        _tmpDuration = (byte) (_cursor.getShort(_cursorIndexOfDuration));
        // Arguments are passed by position, so this order must match the MessageEntity constructor
        // exactly, including the historic flag in sixth flag position.
        _item = new MessageEntity(_tmpMessageType,_tmpMessageVersion,_tmpMobileIdLength,_tmpMobileId,_tmpMessageSequenceNumber,_tmpUpdateTime,_tmpTimeOfGpsFix,_tmpLatitudeGps,_tmpLongitudeGps,_tmpAltitudeGps,_tmpSpeedGps,_tmpHeading,_tmpSatellitesNumber,_tmpPositionAccuracy,_tmpGpsFixStatusBit0,_tmpGpsFixStatusBit1,_tmpGpsFixStatusBit2,_tmpGpsFixStatusBit3,_tmpGpsFixStatusBit4,_tmpHistoric_bit,_tmpGpsFixStatusBit6,_tmpGpsFixStatusBit7,_tmpEventCode,_tmpEngineRunningTime,_tmpRollTime,_tmpDistance,_tmpMaxAcceleration,_tmpStartingSpeed,_tmpDuration);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<MessageEntity>> getAllMessagesLivedta() {
    final String _sql = "SELECT * FROM messages";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches the messages table. Whenever Room's invalidation tracker sees that
    // table change while the LiveData is active, it runs the callable again and delivers the new
    // list. The false flag means the query is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"messages"}, false, new Callable<List<MessageEntity>>() {
      @Override
      @Nullable
      public List<MessageEntity> call() throws Exception {
        // Each run opens a fresh cursor on the same bound statement, since one LiveData may re-run
        // this query many times.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfMessageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "messageVersion");
          final int _cursorIndexOfMobileIdLength = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileIdLength");
          final int _cursorIndexOfMobileId = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileId");
          final int _cursorIndexOfMessageSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSequenceNumber");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfTimeOfGpsFix = CursorUtil.getColumnIndexOrThrow(_cursor, "timeOfGpsFix");
          final int _cursorIndexOfLatitudeGps = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudeGps");
          final int _cursorIndexOfLongitudeGps = CursorUtil.getColumnIndexOrThrow(_cursor, "longitudeGps");
          final int _cursorIndexOfAltitudeGps = CursorUtil.getColumnIndexOrThrow(_cursor, "altitudeGps");
          final int _cursorIndexOfSpeedGps = CursorUtil.getColumnIndexOrThrow(_cursor, "speedGps");
          final int _cursorIndexOfHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "heading");
          final int _cursorIndexOfSatellitesNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitesNumber");
          final int _cursorIndexOfPositionAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "positionAccuracy");
          final int _cursorIndexOfGpsFixStatusBit0 = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixStatusBit0");
          final int _cursorIndexOfGpsFixStatusBit1 = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixStatusBit1");
          final int _cursorIndexOfGpsFixStatusBit2 = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixStatusBit2");
          final int _cursorIndexOfGpsFixStatusBit3 = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixStatusBit3");
          final int _cursorIndexOfGpsFixStatusBit4 = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixStatusBit4");
          final int _cursorIndexOfGpsFixStatusBit5 = CursorUtil.getColumnIndexOrThrow(_cursor, "historic_bit");
          final int _cursorIndexOfGpsFixStatusBit6 = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixStatusBit6");
          final int _cursorIndexOfGpsFixStatusBit7 = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsFixStatusBit7");
          final int _cursorIndexOfEventCode = CursorUtil.getColumnIndexOrThrow(_cursor, "eventCode");
          final int _cursorIndexOfEngineRunningTime = CursorUtil.getColumnIndexOrThrow(_cursor, "engineRunningTime");
          final int _cursorIndexOfRollTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rollTime");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfMaxAcceleration = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAcceleration");
          final int _cursorIndexOfStartingSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "startingSpeed");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          // The mapping below is the same column-by-column conversion as getAllMessages, including
          // the byte narrowing and the historic_bit slot.
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageEntity _item;
            final byte _tmpMessageType;
            _tmpMessageType = (byte) (_cursor.getShort(_cursorIndexOfMessageType));
            final byte _tmpMessageVersion;
            _tmpMessageVersion = (byte) (_cursor.getShort(_cursorIndexOfMessageVersion));
            final byte _tmpMobileIdLength;
            _tmpMobileIdLength = (byte) (_cursor.getShort(_cursorIndexOfMobileIdLength));
            final String _tmpMobileId;
            if (_cursor.isNull(_cursorIndexOfMobileId)) {
              _tmpMobileId = null;
            } else {
              _tmpMobileId = _cursor.getString(_cursorIndexOfMobileId);
            }
            final int _tmpMessageSequenceNumber;
            _tmpMessageSequenceNumber = _cursor.getInt(_cursorIndexOfMessageSequenceNumber);
            final int _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getInt(_cursorIndexOfUpdateTime);
            final int _tmpTimeOfGpsFix;
            _tmpTimeOfGpsFix = _cursor.getInt(_cursorIndexOfTimeOfGpsFix);
            final int _tmpLatitudeGps;
            _tmpLatitudeGps = _cursor.getInt(_cursorIndexOfLatitudeGps);
            final int _tmpLongitudeGps;
            _tmpLongitudeGps = _cursor.getInt(_cursorIndexOfLongitudeGps);
            final int _tmpAltitudeGps;
            _tmpAltitudeGps = _cursor.getInt(_cursorIndexOfAltitudeGps);
            final int _tmpSpeedGps;
            _tmpSpeedGps = _cursor.getInt(_cursorIndexOfSpeedGps);
            final short _tmpHeading;
            _tmpHeading = _cursor.getShort(_cursorIndexOfHeading);
            final byte _tmpSatellitesNumber;
            _tmpSatellitesNumber = (byte) (_cursor.getShort(_cursorIndexOfSatellitesNumber));
            final int _tmpPositionAccuracy;
            _tmpPositionAccuracy = _cursor.getInt(_cursorIndexOfPositionAccuracy);
            final boolean _tmpGpsFixStatusBit0;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfGpsFixStatusBit0);
            _tmpGpsFixStatusBit0 = _tmp != 0;
            final boolean _tmpGpsFixStatusBit1;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfGpsFixStatusBit1);
            _tmpGpsFixStatusBit1 = _tmp_1 != 0;
            final boolean _tmpGpsFixStatusBit2;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfGpsFixStatusBit2);
            _tmpGpsFixStatusBit2 = _tmp_2 != 0;
            final boolean _tmpGpsFixStatusBit3;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfGpsFixStatusBit3);
            _tmpGpsFixStatusBit3 = _tmp_3 != 0;
            final boolean _tmpGpsFixStatusBit4;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfGpsFixStatusBit4);
            _tmpGpsFixStatusBit4 = _tmp_4 != 0;
            final boolean _tmpHistoric_bit;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfGpsFixStatusBit5);
            _tmpHistoric_bit = _tmp_5 != 0;
            final boolean _tmpGpsFixStatusBit6;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfGpsFixStatusBit6);
            _tmpGpsFixStatusBit6 = _tmp_6 != 0;
            final boolean _tmpGpsFixStatusBit7;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfGpsFixStatusBit7);
            _tmpGpsFixStatusBit7 = _tmp_7 != 0;
            final byte _tmpEventCode;
            _tmpEventCode = (byte) (_cursor.getShort(_cursorIndexOfEventCode));
            final int _tmpEngineRunningTime;
            _tmpEngineRunningTime = _cursor.getInt(_cursorIndexOfEngineRunningTime);
            final int _tmpRollTime;
            _tmpRollTime = _cursor.getInt(_cursorIndexOfRollTime);
            final int _tmpDistance;
            _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
            final short _tmpMaxAcceleration;
            _tmpMaxAcceleration = _cursor.getShort(_cursorIndexOfMaxAcceleration);
            final short _tmpStartingSpeed;
            _tmpStartingSpeed = _cursor.getShort(_cursorIndexOfStartingSpeed);
            final byte _tmpDuration;
            _tmpDuration = (byte) (_cursor.getShort(_cursorIndexOfDuration));
            _item = new MessageEntity(_tmpMessageType,_tmpMessageVersion,_tmpMobileIdLength,_tmpMobileId,_tmpMessageSequenceNumber,_tmpUpdateTime,_tmpTimeOfGpsFix,_tmpLatitudeGps,_tmpLongitudeGps,_tmpAltitudeGps,_tmpSpeedGps,_tmpHeading,_tmpSatellitesNumber,_tmpPositionAccuracy,_tmpGpsFixStatusBit0,_tmpGpsFixStatusBit1,_tmpGpsFixStatusBit2,_tmpGpsFixStatusBit3,_tmpGpsFixStatusBit4,_tmpHistoric_bit,_tmpGpsFixStatusBit6,_tmpGpsFixStatusBit7,_tmpEventCode,_tmpEngineRunningTime,_tmpRollTime,_tmpDistance,_tmpMaxAcceleration,_tmpStartingSpeed,_tmpDuration);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement has to outlive the run because the
          // next invalidation reuses it.
          _cursor.close();
        }
      }

      // The pooled statement is handed back only when the callable itself is garbage-collected,
      // because the LiveData can call it for as long as it lives.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<PreserveDataEntity> getPersistDataByIdLiveData(final int id) {
    // The driver id is bound once, when the LiveData is created; a different driver requires a new
    // LiveData from a new call.
    final String _sql = "SELECT * FROM preserved_data WHERE driverId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Re-runs whenever preserved_data changes, and delivers null while no row exists for the
    // driver.
    return __db.getInvalidationTracker().createLiveData(new String[]{"preserved_data"}, false, new Callable<PreserveDataEntity>() {
      @Override
      @Nullable
      public PreserveDataEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
          final int _cursorIndexOfEngineRunningTime = CursorUtil.getColumnIndexOrThrow(_cursor, "engineRunningTime");
          final int _cursorIndexOfRollTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rollTime");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final PreserveDataEntity _result;
          // Only the first matching row is mapped; if several rows shared this driverId, the
          // others would be ignored.
          if (_cursor.moveToFirst()) {
            final int _tmpDriverId;
            _tmpDriverId = _cursor.getInt(_cursorIndexOfDriverId);
            final int _tmpEngineRunningTime;
            _tmpEngineRunningTime = _cursor.getInt(_cursorIndexOfEngineRunningTime);
            final int _tmpRollTime;
            _tmpRollTime = _cursor.getInt(_cursorIndexOfRollTime);
            final int _tmpDistance;
            _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
            _result = new PreserveDataEntity(_tmpDriverId,_tmpEngineRunningTime,_tmpRollTime,_tmpDistance);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public PreserveDataEntity getPersistDataById(final int id) {
    // Blocking counterpart of getPersistDataByIdLiveData; it returns null when the driver has no
    // stored row.
    final String _sql = "SELECT * FROM preserved_data WHERE driverId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Checked before the query, so a call from inside a coroutine-based Room transaction fails
    // before touching the cursor.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
      final int _cursorIndexOfEngineRunningTime = CursorUtil.getColumnIndexOrThrow(_cursor, "engineRunningTime");
      final int _cursorIndexOfRollTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rollTime");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final PreserveDataEntity _result;
      if (_cursor.moveToFirst()) {
        final int _tmpDriverId;
        _tmpDriverId = _cursor.getInt(_cursorIndexOfDriverId);
        final int _tmpEngineRunningTime;
        _tmpEngineRunningTime = _cursor.getInt(_cursorIndexOfEngineRunningTime);
        final int _tmpRollTime;
        _tmpRollTime = _cursor.getInt(_cursorIndexOfRollTime);
        final int _tmpDistance;
        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        _result = new PreserveDataEntity(_tmpDriverId,_tmpEngineRunningTime,_tmpRollTime,_tmpDistance);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PendingInspectionReportEntity> getAllPendingReports() {
    // Returns every queued report, oldest created_at first; reports with equal timestamps come
    // back in no set order.
    final String _sql = "SELECT * FROM pending_inspection_reports ORDER BY created_at ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHeroId = CursorUtil.getColumnIndexOrThrow(_cursor, "hero_id");
      final int _cursorIndexOfApiToken = CursorUtil.getColumnIndexOrThrow(_cursor, "api_token");
      final int _cursorIndexOfReportJson = CursorUtil.getColumnIndexOrThrow(_cursor, "report_json");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
      final int _cursorIndexOfAllImagesUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "all_images_uploaded");
      final List<PendingInspectionReportEntity> _result = new ArrayList<PendingInspectionReportEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PendingInspectionReportEntity _item;
        final long _tmpId;
        // The id and created_at columns are read as long, while hero_id and retry_count are read
        // as int.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpHeroId;
        _tmpHeroId = _cursor.getInt(_cursorIndexOfHeroId);
        final String _tmpApiToken;
        if (_cursor.isNull(_cursorIndexOfApiToken)) {
          _tmpApiToken = null;
        } else {
          _tmpApiToken = _cursor.getString(_cursorIndexOfApiToken);
        }
        final String _tmpReportJson;
        if (_cursor.isNull(_cursorIndexOfReportJson)) {
          _tmpReportJson = null;
        } else {
          _tmpReportJson = _cursor.getString(_cursorIndexOfReportJson);
        }
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final int _tmpRetryCount;
        _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
        final boolean _tmpAllImagesUploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAllImagesUploaded);
        // Any nonzero value in all_images_uploaded reads as true.
        _tmpAllImagesUploaded = _tmp != 0;
        _item = new PendingInspectionReportEntity(_tmpId,_tmpHeroId,_tmpApiToken,_tmpReportJson,_tmpCreatedAt,_tmpRetryCount,_tmpAllImagesUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PendingInspectionReportEntity getPendingReportById(final long reportId) {
    // Looks up one report by its database id. It returns null when no row has that id, for
    // instance after deletePendingReport.
    final String _sql = "SELECT * FROM pending_inspection_reports WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, reportId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHeroId = CursorUtil.getColumnIndexOrThrow(_cursor, "hero_id");
      final int _cursorIndexOfApiToken = CursorUtil.getColumnIndexOrThrow(_cursor, "api_token");
      final int _cursorIndexOfReportJson = CursorUtil.getColumnIndexOrThrow(_cursor, "report_json");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
      final int _cursorIndexOfAllImagesUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "all_images_uploaded");
      final PendingInspectionReportEntity _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpHeroId;
        _tmpHeroId = _cursor.getInt(_cursorIndexOfHeroId);
        final String _tmpApiToken;
        if (_cursor.isNull(_cursorIndexOfApiToken)) {
          _tmpApiToken = null;
        } else {
          _tmpApiToken = _cursor.getString(_cursorIndexOfApiToken);
        }
        final String _tmpReportJson;
        if (_cursor.isNull(_cursorIndexOfReportJson)) {
          _tmpReportJson = null;
        } else {
          _tmpReportJson = _cursor.getString(_cursorIndexOfReportJson);
        }
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final int _tmpRetryCount;
        _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
        final boolean _tmpAllImagesUploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAllImagesUploaded);
        _tmpAllImagesUploaded = _tmp != 0;
        _result = new PendingInspectionReportEntity(_tmpId,_tmpHeroId,_tmpApiToken,_tmpReportJson,_tmpCreatedAt,_tmpRetryCount,_tmpAllImagesUploaded);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PendingInspectionReportEntity getNextReportWithAllImagesUploaded() {
    // Picks the oldest report whose all_images_uploaded flag is 1, or null when none qualifies.
    // The flag is stored as 1 or 0, so only rows written with true can match.
    final String _sql = "SELECT * FROM pending_inspection_reports WHERE all_images_uploaded = 1 ORDER BY created_at ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHeroId = CursorUtil.getColumnIndexOrThrow(_cursor, "hero_id");
      final int _cursorIndexOfApiToken = CursorUtil.getColumnIndexOrThrow(_cursor, "api_token");
      final int _cursorIndexOfReportJson = CursorUtil.getColumnIndexOrThrow(_cursor, "report_json");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
      final int _cursorIndexOfAllImagesUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "all_images_uploaded");
      final PendingInspectionReportEntity _result;
      // With LIMIT 1 the cursor holds at most one row, so moveToFirst decides between a report and
      // null.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpHeroId;
        _tmpHeroId = _cursor.getInt(_cursorIndexOfHeroId);
        final String _tmpApiToken;
        if (_cursor.isNull(_cursorIndexOfApiToken)) {
          _tmpApiToken = null;
        } else {
          _tmpApiToken = _cursor.getString(_cursorIndexOfApiToken);
        }
        final String _tmpReportJson;
        if (_cursor.isNull(_cursorIndexOfReportJson)) {
          _tmpReportJson = null;
        } else {
          _tmpReportJson = _cursor.getString(_cursorIndexOfReportJson);
        }
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final int _tmpRetryCount;
        _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
        final boolean _tmpAllImagesUploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAllImagesUploaded);
        _tmpAllImagesUploaded = _tmp != 0;
        _result = new PendingInspectionReportEntity(_tmpId,_tmpHeroId,_tmpApiToken,_tmpReportJson,_tmpCreatedAt,_tmpRetryCount,_tmpAllImagesUploaded);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PendingImageUploadEntity> getPendingImagesForReport(final long reportId) {
    // Returns one report's images that still have uploaded = 0, oldest first. An image disappears
    // from this list once updatePendingImage stores uploaded as true.
    final String _sql = "SELECT * FROM pending_image_uploads WHERE report_id = ? AND uploaded = 0 ORDER BY created_at ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, reportId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_id");
      final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfPresignedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "presigned_url");
      final int _cursorIndexOfHeroId = CursorUtil.getColumnIndexOrThrow(_cursor, "hero_id");
      final int _cursorIndexOfApiToken = CursorUtil.getColumnIndexOrThrow(_cursor, "api_token");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfChecklistItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_item_id");
      final List<PendingImageUploadEntity> _result = new ArrayList<PendingImageUploadEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PendingImageUploadEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpReportId;
        // report_id is read as long, matching the long row id that insertPendingReport returns.
        _tmpReportId = _cursor.getLong(_cursorIndexOfReportId);
        final String _tmpImageUri;
        if (_cursor.isNull(_cursorIndexOfImageUri)) {
          _tmpImageUri = null;
        } else {
          _tmpImageUri = _cursor.getString(_cursorIndexOfImageUri);
        }
        final String _tmpFileId;
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpFileId = null;
        } else {
          _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
        }
        final String _tmpPresignedUrl;
        if (_cursor.isNull(_cursorIndexOfPresignedUrl)) {
          _tmpPresignedUrl = null;
        } else {
          _tmpPresignedUrl = _cursor.getString(_cursorIndexOfPresignedUrl);
        }
        final int _tmpHeroId;
        _tmpHeroId = _cursor.getInt(_cursorIndexOfHeroId);
        final String _tmpApiToken;
        if (_cursor.isNull(_cursorIndexOfApiToken)) {
          _tmpApiToken = null;
        } else {
          _tmpApiToken = _cursor.getString(_cursorIndexOfApiToken);
        }
        final boolean _tmpUploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploaded);
        _tmpUploaded = _tmp != 0;
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final int _tmpRetryCount;
        _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
        final String _tmpImageType;
        if (_cursor.isNull(_cursorIndexOfImageType)) {
          _tmpImageType = null;
        } else {
          _tmpImageType = _cursor.getString(_cursorIndexOfImageType);
        }
        // A NULL checklist_item_id stays null instead of becoming 0, so callers can tell a missing
        // item from item 0.
        final Integer _tmpChecklistItemId;
        if (_cursor.isNull(_cursorIndexOfChecklistItemId)) {
          _tmpChecklistItemId = null;
        } else {
          _tmpChecklistItemId = _cursor.getInt(_cursorIndexOfChecklistItemId);
        }
        _item = new PendingImageUploadEntity(_tmpId,_tmpReportId,_tmpImageUri,_tmpFileId,_tmpPresignedUrl,_tmpHeroId,_tmpApiToken,_tmpUploaded,_tmpCreatedAt,_tmpRetryCount,_tmpImageType,_tmpChecklistItemId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PendingImageUploadEntity> getAllPendingImages() {
    // Same mapping as the per-report query, but across all reports: every image still at uploaded
    // = 0, oldest created_at first.
    final String _sql = "SELECT * FROM pending_image_uploads WHERE uploaded = 0 ORDER BY created_at ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_id");
      final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfPresignedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "presigned_url");
      final int _cursorIndexOfHeroId = CursorUtil.getColumnIndexOrThrow(_cursor, "hero_id");
      final int _cursorIndexOfApiToken = CursorUtil.getColumnIndexOrThrow(_cursor, "api_token");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
      final int _cursorIndexOfImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "image_type");
      final int _cursorIndexOfChecklistItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklist_item_id");
      final List<PendingImageUploadEntity> _result = new ArrayList<PendingImageUploadEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PendingImageUploadEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpReportId;
        _tmpReportId = _cursor.getLong(_cursorIndexOfReportId);
        final String _tmpImageUri;
        if (_cursor.isNull(_cursorIndexOfImageUri)) {
          _tmpImageUri = null;
        } else {
          _tmpImageUri = _cursor.getString(_cursorIndexOfImageUri);
        }
        final String _tmpFileId;
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpFileId = null;
        } else {
          _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
        }
        final String _tmpPresignedUrl;
        if (_cursor.isNull(_cursorIndexOfPresignedUrl)) {
          _tmpPresignedUrl = null;
        } else {
          _tmpPresignedUrl = _cursor.getString(_cursorIndexOfPresignedUrl);
        }
        final int _tmpHeroId;
        _tmpHeroId = _cursor.getInt(_cursorIndexOfHeroId);
        final String _tmpApiToken;
        if (_cursor.isNull(_cursorIndexOfApiToken)) {
          _tmpApiToken = null;
        } else {
          _tmpApiToken = _cursor.getString(_cursorIndexOfApiToken);
        }
        final boolean _tmpUploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploaded);
        _tmpUploaded = _tmp != 0;
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final int _tmpRetryCount;
        _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
        final String _tmpImageType;
        if (_cursor.isNull(_cursorIndexOfImageType)) {
          _tmpImageType = null;
        } else {
          _tmpImageType = _cursor.getString(_cursorIndexOfImageType);
        }
        final Integer _tmpChecklistItemId;
        if (_cursor.isNull(_cursorIndexOfChecklistItemId)) {
          _tmpChecklistItemId = null;
        } else {
          _tmpChecklistItemId = _cursor.getInt(_cursorIndexOfChecklistItemId);
        }
        // Constructor arguments follow the column order of the image insert, with the same
        // nullable string fields.
        _item = new PendingImageUploadEntity(_tmpId,_tmpReportId,_tmpImageUri,_tmpFileId,_tmpPresignedUrl,_tmpHeroId,_tmpApiToken,_tmpUploaded,_tmpCreatedAt,_tmpRetryCount,_tmpImageType,_tmpChecklistItemId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getPendingImageCountForReport(final long reportId) {
    // Counts the same rows that getPendingImagesForReport returns for the report. Three queued
    // images of which one has been marked uploaded give 2, and a report with no images gives 0.
    final String _sql = "SELECT COUNT(*) FROM pending_image_uploads WHERE report_id = ? AND uploaded = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, reportId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // COUNT(*) always returns one row, so column 0 holds the count and the 0 fallback only
        // covers an empty cursor.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // An empty list tells Room that no type converters are needed: every column here maps directly
    // to a primitive, boxed Integer or String.
    return Collections.emptyList();
  }
}
