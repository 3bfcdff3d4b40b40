/*
 * Holds the database file name, table names and SQL strings shared by the Room entities and the
 * DAO, so each query names its tables through these constants.
 */
package com.ew.fleetwatcherdriverdevice.data.dao

class RoomContract
{
    companion object
    {
        const val DATABASE_DRIVERS = "drivers.db"

        const val TABLE_MESSAGES = "messages"
        const val TABLE_PRESERVED_DATA = "preserved_data"
        const val TABLE_PENDING_INSPECTION_REPORTS = "pending_inspection_reports"
        const val TABLE_PENDING_IMAGE_UPLOADS = "pending_image_uploads"

        const val SELECT_MESSAGES_COUNT = "SELECT COUNT(*) FROM $TABLE_MESSAGES"
        const val SELECT_MESSAGES = "SELECT * FROM $TABLE_MESSAGES"
        private const val SELECT_COUNT = "SELECT COUNT(*) FROM "
        private const val SELECT_FROM = "SELECT * FROM "
        const val SELECT_PRESERVED = "SELECT * FROM $TABLE_PRESERVED_DATA WHERE driverId = :id "

        // historic_bit is the column that MessageEntity maps gpsFixStatusBit5 to, so this marks
        // every not-yet-historic message in one statement.
        const val UPDATE_MESSAGES_HISTORIC = "UPDATE $TABLE_MESSAGES SET historic_bit = 1 WHERE historic_bit = 0"
        const val UPDATE_MESSAGE_HISTORIC = "UPDATE $TABLE_MESSAGES SET historic_bit = 1 WHERE messageSequenceNumber = :ind"
    }
}
