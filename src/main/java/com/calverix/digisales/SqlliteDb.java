/*
 * Keeps the sales app's local SQLite store and every read and write against it. Reference lists
 * (dealers, materials, appointments, outstanding amounts, performance) are replaced as a whole on
 * each load. Orders, inventory and collections are appended and later trimmed from the oldest end
 * by count after an upload. The list methods use the db handle from open(), so open() must come
 * first and close() last. The notification, location and geo-tag methods fetch a handle from
 * DBHelper themselves, and SQLiteOpenHelper gives back that same cached handle while it is open.
 */
package com.calverix.digisales;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SqlliteDb {

    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    private static final String TAG = "DBAdapter";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on devices holding a lower version, and
     * onUpgrade drops every table, including orders, inventory and collections not yet uploaded.
     */
    private static final int DATABASE_VERSION = 21;
    private static final String DATABASE_NAME = "DigiSales.db";
    private static final String LOCATION_TRACKING_TABLE_NAME = "T_TEJ_TRACK_LOCATION";
    private static final String LOCATION_TODAYS_APPOINTMENT_TABLE_NAME = "T_TODAYS_APPOINTMENT_LOCATION";
    private static final String DATABASE_TABLE_DIST_ALL = "T_DISTRIBUTOR_ALL";
    private static final String DATABASE_TABLE_MAT_ALL = "T_MATERIAL_ALL";
    private static final String DATABASE_TABLE_ORDER_ITEM = "T_ORDER_ITEM";
    private static final String DATABASE_TABLE_APPOINTMENT = "T_APPOINTMENT";
    private static final String DATABASE_TABLE_DLR_INVENTORY = "T_DLR_INVENTORY";
    private static final String DATABASE_TABLE_ASO_DEALER_OUTSTANDING = "T_ASO_DEALER_OUTSTANDING";
    private static final String DATABASE_TABLE_DLR_OUT_SAVE = "T_DLR_INVENTORY_SAVE";
    private static final String DATABASE_TABLE_PERFORMANCE = "T_PERFORMANCE";
    private static final String DATABASE_TABLE_DASHBOARD = "T_DASHBOARD";
    private static final String DATABASE_TABLE_NOTIFICATION = "T_NOTIFICATION";

    /**
     * The readers fetch columns by index with a null column list, so the column order in each
     * CREATE statement is part of the contract: reordering columns here silently shifts which
     * field each reader fills.
     */
    private static final String DATABASE_CREATE_DIST_ALL =
            "CREATE TABLE " + DATABASE_TABLE_DIST_ALL + "\t(rlm_loc_desc TEXT," +
                    "rlm_sold_to_party  TEXT\t)";

    /**
     * MESSAGE_ID is declared INTEGER PRIMARY KEY, so it is the table's rowid; inserting an id that
     * already exists fails instead of adding a second row.
     */
    private static final String DATABASE_CREATE_NOTIFICATION =
            "CREATE TABLE  " + DATABASE_TABLE_NOTIFICATION + " (MESSAGE_ID INTEGER PRIMARY KEY,USER_ID TEXT,MESSAGE TEXT,D_TIME TEXT,D_V_TIME TEXT,STATUS TEXT)";

    /**
     * No key is declared, so the same point can be stored any number of times.
     */
    private static final String CREATE_DATABASE_LOCATION_TRACKING = "CREATE TABLE T_TEJ_TRACK_LOCATION (ASOID TEXT  ,LATITUDE REAL,LONGITUDE REAL,CUSTOMERNAME TEXT,DATE_TIME TEXT)";
    private static final String CREATE_DATABASE_TODAYS_APPOINTMENT = "CREATE TABLE T_TODAYS_APPOINTMENT_LOCATION ( CUSTOMERNAME TEXT ,LATITUDE REAL,LONGITUDE REAL)";
    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS T_TEJ_TRACK_LOCATION";

    /**
     * DEALER_NAME has no declared type, so SQLite gives it no type affinity and keeps each value
     * in whatever type it was bound as.
     */
    private static final String DATABASE_CREATE_GEO_TAG = "CREATE TABLE T_GEO_TAG(DEALER_NAME,ED1 TEXT,ED2 TEXT,ED3 TEXT,LONGITUDE TEXT,LATITUDE TEXT,DEALER_CODE TEXT,PHONE_NO TEXT,DIST_CODE TEXT,CR_DATE TEXT)";
    private static final String DATABASE_TABLE_GEO_TAG = "T_GEO_TAG";


    private static final String DATABASE_CREATE_MAT_ALL =
            "CREATE TABLE " + DATABASE_TABLE_MAT_ALL + "\t(matcode TEXT," +
                    "description  TEXT, prodcat TEXT,surfinish TEXT,inner_dia TEXT,draw_type TEXT," +
                    "out_dia TEXT,thickness TEXT,len TEXT,kg REAL,mtrs REAL,nos REAL,itemclass TEXT,rate REAL\t)";

    /**
     * The composite key on order id and item number is what makes a repeated insert of the same
     * line fail. TTOD_REMARKS is untyped and is the fourteenth column, read at index 13.
     */
    private static final String DATABASE_CREATE_ORDER_ITEM =
            "CREATE TABLE " + DATABASE_TABLE_ORDER_ITEM + "\t(TTOD_SOLD_TO_PARTY TEXT," +
                    "TTOD_MATNR  TEXT,TTOD_MATNR_DESC TEXT,TTOD_MATNR_QNTY REAL,TTOD_INV_CUS_NAME TEXT," +
                    "TTOD_INV_DEALER_ID TEXT,TTOD_CREATED_BY TEXT,TTOD_UOM TEXT," +
                    "TTOD_RATE REAL,TTOD_QTY_IN_KG REAL,TTOD_ORDER_DATE TEXT," +
                    "TTOD_ORDER_ID INTEGER," +
                    "TTOD_ORDER_ITEM INTEGER" +
                    ",TTOD_REMARKS" +
                    ",PRIMARY KEY\t (TTOD_ORDER_ID, TTOD_ORDER_ITEM)\t)";

    private static final String DATABASE_CREATE_APPOINTMENT =
            "CREATE TABLE " + DATABASE_TABLE_APPOINTMENT + "\t(tta_dealer_id TEXT," +
                    "tta_dealer_name  TEXT,tta_appoint_date TEXT\t)";

    /**
     * Same layout as the order table but without TTOD_REMARKS, so it has 13 columns and
     * getContentValuesDlrInventory must not add a remarks key.
     */
    private static final String DATABASE_CREATE_DLR_INVENTORY =
            "CREATE TABLE " + DATABASE_TABLE_DLR_INVENTORY + "\t(TTOD_SOLD_TO_PARTY TEXT," +
                    "TTOD_MATNR  TEXT,TTOD_MATNR_DESC TEXT,TTOD_MATNR_QNTY REAL,TTOD_INV_CUS_NAME TEXT," +
                    "TTOD_INV_DEALER_ID TEXT,TTOD_CREATED_BY TEXT,TTOD_UOM TEXT," +
                    "TTOD_RATE REAL,TTOD_QTY_IN_KG REAL,TTOD_ORDER_DATE TEXT," +
                    "TTOD_ORDER_ID INTEGER," +
                    "TTOD_ORDER_ITEM INTEGER" +
                    ",PRIMARY KEY\t (TTOD_ORDER_ID, TTOD_ORDER_ITEM)\t)";

    private static final String DATABASE_CREATE_DEALER_OUTSTANDING =
            "CREATE TABLE " + DATABASE_TABLE_ASO_DEALER_OUTSTANDING + "\t(tta_dealer_id TEXT," +
                    "tta_outstanding  TEXT,tta_price  TEXT,tta_mode TEXT,TTA_DATE TEXT,TTA_TRANSACTION_NO\tTEXT\t)";

    /**
     * Unlike the outstanding table, tta_outstanding is last here (index 5) and tta_price is
     * second, which is why getDataQueryDealerOutstandingSave uses different indexes.
     */
    private static final String DATABASE_CREATE_DEALER_OUTSTANDING_SAVE =
            "CREATE TABLE " + DATABASE_TABLE_DLR_OUT_SAVE + "\t(tta_dealer_id TEXT," +
                    "tta_price  TEXT,tta_mode TEXT,TTA_DATE TEXT,TTA_TRANSACTION_NO\tTEXT,tta_outstanding TEXT)";

    private static final String DATABASE_CREATE_DEALER_PERFORMANCE =
            "CREATE TABLE " + DATABASE_TABLE_PERFORMANCE + "\t(rlm_sold_to_party TEXT," +
                    "rlm_loc_desc  TEXT,rlm_category TEXT,address TEXT,target\tTEXT,ytd TEXT," +
                    "mtd TEXT,osamt TEXT,matnr\tTEXT)";

    /**
     * No key is declared, so the same date, dealer and type can appear more than once.
     */
    private static final String DATABASE_CREATE_DASHBOARD =
            "CREATE TABLE " + DATABASE_TABLE_DASHBOARD + "\t(DSH_DATE TEXT," +
                    "DSH_DEALER_ID  TEXT,DSH_TYPE TEXT)";

    /**
     * Handle set by open() and used by all list, insert and delete-by-count methods; it stays null
     * until open() runs with a non-null context.
     */
    private final Context context;
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    /**
     * Builds the helper only; no database file is opened until open() or a helper-based method
     * asks for a handle.
     */
    public SqlliteDb(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * Replaces the helper built in the constructor and opens or creates the database, running
     * onCreate or onUpgrade as needed. It returns this so callers can chain, for example new
     * SqlliteDb(ctx).open().
     */
    public SqlliteDb open() throws SQLException {
        if (context != null) {
            DBHelper = new DatabaseHelper(context);
            db = DBHelper.getWritableDatabase();
        }
        return this;
    }

    /**
     * Closing the helper closes the handle it cached, which is the same one held in db, so no
     * db-based method may be called afterwards without another open().
     */
    public void close() {
        DBHelper.close();
    }

    /**
     * Clears the dealer table and inserts the whole list inside one transaction, so the table ends
     * up holding exactly the list. An empty list leaves it empty. The return value is 0 whatever
     * was inserted.
     */
    public long insert(List<DealerAll> list) {
        db.beginTransaction();
        db.execSQL("delete from " + DATABASE_TABLE_DIST_ALL);
        for (DealerAll item : list) {
            db.insert(DATABASE_TABLE_DIST_ALL, null,
                    getContentValues(item));
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        return 0;
    }

    /**
     * Same replace-all pattern as insert, for the material table.
     */
    public long insertMaterial(List<MaterialAll> list) {
        db.beginTransaction();
        db.execSQL("delete from " + DATABASE_TABLE_MAT_ALL);
        for (MaterialAll item : list) {
            db.insert(DATABASE_TABLE_MAT_ALL, null,
                    getContentValuesMaterial(item));
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        return 0;
    }

    /**
     * Appends without deleting first. deleteOrderItem removes uploaded rows. Rows whose
     * (TTOD_ORDER_ID, TTOD_ORDER_ITEM) already exist are not inserted.
     */
    public long insertOrderItem(List<OrderItem> list) {

        // Wrapping the batch in one transaction commits all rows together; a row rejected for a
        // duplicate key makes db.insert return -1 without stopping the loop.
        db.beginTransaction();
        for (OrderItem item : list) {
            db.insert(DATABASE_TABLE_ORDER_ITEM, null,
                    getContentValuesOrderItem(item));
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        return 0;
    }

    /** Deletes the first sent rows in saved order, the ones an upload read, and keeps later ones. */
    public long deleteOrderItem(int sent) {
        // Example: with five rows stored and sent = 3, the three lowest rowids go and the two
        // newest stay. sent = 0 deletes nothing, and a negative LIMIT means no limit in SQLite, so
        // a negative sent deletes every row.
        db.beginTransaction();
        db.execSQL("delete from " + DATABASE_TABLE_ORDER_ITEM + " where rowid in (select rowid from " + DATABASE_TABLE_ORDER_ITEM
                + " order by rowid limit ?)", new Object[]{sent});
        db.setTransactionSuccessful();
        db.endTransaction();
        return 0;
    }

    /**
     * Same oldest-first trim as deleteOrderItem, applied to the dealer inventory table.
     */
    public long deleteInventory(int sent) {
        db.beginTransaction();
        db.execSQL("delete from " + DATABASE_TABLE_DLR_INVENTORY + " where rowid in (select rowid from " + DATABASE_TABLE_DLR_INVENTORY
                + " order by rowid limit ?)", new Object[]{sent});
        db.setTransactionSuccessful();
        db.endTransaction();
        return 0;
    }

    /**
     * Same oldest-first trim, applied to the collections table filled by
     * insertDealerOutstandingSave.
     */
    public long deleteCollections(int sent) {
        db.beginTransaction();
        db.execSQL("delete from " + DATABASE_TABLE_DLR_OUT_SAVE + " where rowid in (select rowid from " + DATABASE_TABLE_DLR_OUT_SAVE
                + " order by rowid limit ?)", new Object[]{sent});
        db.setTransactionSuccessful();
        db.endTransaction();
        return 0;
    }

    /**
     * Appends without deleting first, like insertOrderItem. deleteInventory removes uploaded
     * rows. The same key rule on order id and item applies.
     */
    public long insertDlrInventory(List<OrderItem> list) {

        // One transaction for the batch; a duplicate order id and item pair makes that one insert
        // return -1 and the loop continues.
        db.beginTransaction();
        for (OrderItem item : list) {
            db.insert(DATABASE_TABLE_DLR_INVENTORY, null,
                    getContentValuesDlrInventory(item));
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        return 0;
    }

    /**
     * Replace-all pattern: the delete and the inserts commit together, so the table holds only the
     * new list.
     */
    public long insertAppointment(List<AppointmentAll> list) {
        db.beginTransaction();
        db.execSQL("delete from " + DATABASE_TABLE_APPOINTMENT);
        for (AppointmentAll item : list) {
            db.insert(DATABASE_TABLE_APPOINTMENT, null,
                    getContentValuesAppointment(item));
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        return 0;
    }

    /**
     * Replace-all pattern for the outstanding table. It shares getContentValuesDealerOutstanding
     * with the save table.
     */
    public long insertDealerOutstanding(List<DealerOutstandingAll> list) {
        db.beginTransaction();
        db.execSQL("delete from " + DATABASE_TABLE_ASO_DEALER_OUTSTANDING);
        for (DealerOutstandingAll item : list) {
            db.insert(DATABASE_TABLE_ASO_DEALER_OUTSTANDING, null,
                    getContentValuesDealerOutstanding(item));
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        return 0;
    }

    /**
     * Appends without clearing and the table has no key, so inserting the same entries twice
     * stores them twice; deleteCollections removes them by count after an upload.
     */
    public long insertDealerOutstandingSave(List<DealerOutstandingAll> list) {
        db.beginTransaction();
        for (DealerOutstandingAll item : list) {
            db.insert(DATABASE_TABLE_DLR_OUT_SAVE, null,
                    getContentValuesDealerOutstanding(item));
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        return 0;
    }

    public long insertDealerPerformance(List<DealerPerformanceAll> list) {
        db.beginTransaction();
        db.execSQL("delete from " + DATABASE_TABLE_PERFORMANCE);
        for (DealerPerformanceAll item : list) {
            db.insert(DATABASE_TABLE_PERFORMANCE, null,
                    getContentValuesPerformance(item));
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        return 0;
    }

    /**
     * Unlike the other replace methods, this keeps today's rows and only prunes older ones before
     * appending the new list.
     */
    public long insertDashboard(List<DashboardAll> list) {
        db.beginTransaction();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        String currentDate = sdf.format(date);
        // The yyyyMMdd string is fixed-width with the year first, so a text comparison orders it
        // like a date. Only rows stored in that same format are pruned correctly, and rows dated
        // today or later are kept.
        db.execSQL("delete from " + DATABASE_TABLE_DASHBOARD + " where DSH_DATE <'" + currentDate + "'");
        for (DashboardAll item : list) {
            db.insert(DATABASE_TABLE_DASHBOARD, null,
                    getContentValuesDashboard(item));
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        return 0;
    }

    /**
     * Deletes the rows matching date, type and dealer id. Note the argument order: type comes
     * before the dealer id. The values are bound as parameters, not concatenated.
     * It always returns true, even if no row matched.
     */
    public boolean deleteDashboard(String date, String type, String dealerId) {
        db.beginTransaction();
        db.execSQL("delete from " + DATABASE_TABLE_DASHBOARD + " where DSH_DATE=? AND DSH_TYPE=? AND DSH_DEALER_ID=?",
                new Object[]{date, type, dealerId});
        db.setTransactionSuccessful();
        db.endTransaction();
        return true;
    }

    /**
     * Empties the nine tables used by the list methods, each with its own statement and outside a
     * transaction. Notification, location, today's appointment and geo-tag rows are left in place.
     */
    public void deleteAll() {
        db.delete(DATABASE_TABLE_DIST_ALL, null, null);
        db.delete(DATABASE_TABLE_MAT_ALL, null, null);
        db.delete(DATABASE_TABLE_ORDER_ITEM, null, null);
        db.delete(DATABASE_TABLE_APPOINTMENT, null, null);
        db.delete(DATABASE_TABLE_DLR_INVENTORY, null, null);
        db.delete(DATABASE_TABLE_ASO_DEALER_OUTSTANDING, null, null);
        db.delete(DATABASE_TABLE_DLR_OUT_SAVE, null, null);
        db.delete(DATABASE_TABLE_PERFORMANCE, null, null);
        db.delete(DATABASE_TABLE_DASHBOARD, null, null);
    }

    /**
     * The query argument is used as the raw WHERE clause without binding, so any quotes in values
     * must already be escaped by the caller; null selects every row.
     */
    public List<DealerAll> getDataQuery(String query) {
        List<DealerAll> dataList = new ArrayList<DealerAll>();
        try {
            // A null column list returns all columns in CREATE order, so index 0 is rlm_loc_desc
            // and index 1 is rlm_sold_to_party.
            Cursor cursor = db.query(DATABASE_TABLE_DIST_ALL, null,
                    query, null, null, null, null, null);
            DealerAll item;

            // The count check keeps moveToFirst and the do-while from reading a row that does not
            // exist when the result is empty.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();  //loop through all rows of result
                do {

                    item = new DealerAll();
                    item.setRlm_loc_desc(cursor.getString(0));
                    item.setRlm_sold_to_party(cursor.getString(1));
                    dataList.add(item);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

            // Any failure is only logged, and the list returned holds whatever rows were read
            // before it, which is an empty list if the query itself failed.
            Log.d("getDataQuery", e.getMessage());
        }
        return dataList;
    }

    /**
     * Reads the material table by the same index scheme; indexes 0 to 13 follow the CREATE order
     * from matcode to rate.
     */
    public List<MaterialAll> getDataQueryMaterial(String query) {
        List<MaterialAll> dataList = new ArrayList<MaterialAll>();
        try {
            Cursor cursor = db.query(DATABASE_TABLE_MAT_ALL, null,
                    query, null, null, null, null, null);
            MaterialAll item;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();  //loop through all rows of result
                do {

                    item = new MaterialAll();
                    item.setMatcode(cursor.getString(0));
                    item.setDescription(cursor.getString(1));
                    item.setProdcat(cursor.getString(2));
                    item.setSurfinish(cursor.getString(3));
                    item.setInner_dia(cursor.getString(4));
                    item.setDraw_type(cursor.getString(5));
                    item.setOut_dia(cursor.getString(6));
                    item.setThickness(cursor.getString(7));
                    item.setLen(cursor.getString(8));
                    // kg, mtrs, nos and rate are REAL columns read through getFloat, so stored
                    // values are narrowed to float precision.
                    item.setKg(cursor.getFloat(9));
                    item.setMtrs(cursor.getFloat(10));
                    item.setNos(cursor.getFloat(11));
                    item.setItemclass(cursor.getString(12));
                    item.setRate(cursor.getFloat(13));

                    dataList.add(item);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

            Log.d("getDataQueryMaterial", e.getMessage());
        }
        return dataList;
    }

    /**
     * Maps all 14 order columns by position, from TTOD_SOLD_TO_PARTY at 0 to TTOD_REMARKS at 13.
     */
    public List<OrderItem> getDataQueryOrder(String query) {
        List<OrderItem> dataList = new ArrayList<OrderItem>();
        try {
            Cursor cursor = db.query(DATABASE_TABLE_ORDER_ITEM, null,
                    query, null, null, null, null, null);
            OrderItem item;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();  //loop through all rows of result
                do {

                    item = new OrderItem();
                    item.setTTOD_SOLD_TO_PARTY(cursor.getString(0));
                    item.setTTOD_MATNR(cursor.getString(1));
                    item.setTTOD_MATNR_DESC(cursor.getString(2));
                    item.setTTOD_MATNR_QNTY(cursor.getFloat(3));
                    item.setTTOD_INV_CUS_NAME(cursor.getString(4));
                    item.setTTOD_INV_DEALER_ID(cursor.getString(5));
                    item.setTTOD_CREATED_BY(cursor.getString(6));
                    item.setTTOD_UOM(cursor.getString(7));
                    item.setTTOD_RATE(cursor.getFloat(8));
                    item.setTTOD_QTY_IN_KG(cursor.getFloat(9));
                    item.setTTOD_ORDER_DATE(cursor.getString(10));
                    item.setTTOD_ORDER_ID(cursor.getInt(11));
                    item.setTTOD_ORDER_ITEM(cursor.getInt(12));
                    item.setTTOD_REMARKS(cursor.getString(13));

                    dataList.add(item);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

            Log.d("getDataQueryOrder", e.getMessage());
        }
        return dataList;
    }

    /**
     * Same mapping as getDataQueryOrder but stops at index 12, because the inventory table has no
     * remarks column.
     */
    public List<OrderItem> getDataQueryDlrInventory(String query) {
        List<OrderItem> dataList = new ArrayList<OrderItem>();
        try {
            Cursor cursor = db.query(DATABASE_TABLE_DLR_INVENTORY, null,
                    query, null, null, null, null, null);
            OrderItem item;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();  //loop through all rows of result
                do {

                    item = new OrderItem();
                    item.setTTOD_SOLD_TO_PARTY(cursor.getString(0));
                    item.setTTOD_MATNR(cursor.getString(1));
                    item.setTTOD_MATNR_DESC(cursor.getString(2));
                    item.setTTOD_MATNR_QNTY(cursor.getFloat(3));
                    item.setTTOD_INV_CUS_NAME(cursor.getString(4));
                    item.setTTOD_INV_DEALER_ID(cursor.getString(5));
                    item.setTTOD_CREATED_BY(cursor.getString(6));
                    item.setTTOD_UOM(cursor.getString(7));
                    item.setTTOD_RATE(cursor.getFloat(8));
                    item.setTTOD_QTY_IN_KG(cursor.getFloat(9));
                    item.setTTOD_ORDER_DATE(cursor.getString(10));
                    item.setTTOD_ORDER_ID(cursor.getInt(11));
                    item.setTTOD_ORDER_ITEM(cursor.getInt(12));

                    dataList.add(item);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

            Log.d("getDataQryDlrInventory", e.getMessage());
        }
        return dataList;
    }

    /**
     * Only the dealer id and name are copied; tta_appoint_date at index 2 can still be used in the
     * WHERE clause but is not set on the returned items.
     */
    public List<AppointmentAll> getDataQueryAppointment(String query) {
        List<AppointmentAll> dataList = new ArrayList<AppointmentAll>();
        try {
            Cursor cursor = db.query(DATABASE_TABLE_APPOINTMENT, null,
                    query, null, null, null, null, null);
            AppointmentAll item;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();  //loop through all rows of result
                do {
                    item = new AppointmentAll();
                    item.setTta_dealer_id(cursor.getString(0));
                    item.setTta_dealer_name(cursor.getString(1));

                    dataList.add(item);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

            Log.d("getDataQueryAppointment", e.getMessage());
        }
        return dataList;
    }

    /**
     * Copies only the first two columns, dealer id and outstanding; price, mode, date and
     * transaction number stay unset on the items.
     */
    public List<DealerOutstandingAll> getDataQueryDealerOutstanding(String query) {
        List<DealerOutstandingAll> dataList = new ArrayList<DealerOutstandingAll>();
        try {
            Cursor cursor = db.query(DATABASE_TABLE_ASO_DEALER_OUTSTANDING, null,
                    query, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();  //loop through all rows of result
                DealerOutstandingAll item;
                do {
                    item = new DealerOutstandingAll();
                    item.setTta_dealer_id(cursor.getString(0));
                    item.setTta_outstanding(cursor.getString(1));
                    dataList.add(item);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

            Log.d("getDataQryDlrOtstding", e.getMessage());
        }
        return dataList;
    }

    /**
     * Returns date, dealer id and type in CREATE order; with a null query it returns every day
     * kept by insertDashboard's pruning.
     */
    public List<DashboardAll> getDataQueryDashboard(String query) {
        List<DashboardAll> dataList = new ArrayList<DashboardAll>();
        try {
            Cursor cursor = db.query(DATABASE_TABLE_DASHBOARD, null,
                    query, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();  //loop through all rows of result
                DashboardAll item;
                do {
                    item = new DashboardAll();
                    item.setDSH_DATE(cursor.getString(0));
                    item.setDSH_DEALER_ID(cursor.getString(1));
                    item.setDSH_TYPE(cursor.getString(2));
                    dataList.add(item);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

            Log.d("getDataQueryDashboard", e.getMessage());
        }
        return dataList;
    }

    /**
     * Indexes follow the save table's own order: price 1, mode 2, date 3, transaction 4,
     * outstanding 5. Reusing the outstanding table's indexes here would mix up the fields.
     */
    public List<DealerOutstandingAll> getDataQueryDealerOutstandingSave(String query) {
        List<DealerOutstandingAll> dataList = new ArrayList<DealerOutstandingAll>();
        try {
            Cursor cursor = db.query(DATABASE_TABLE_DLR_OUT_SAVE, null,
                    query, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();  //loop through all rows of result
                DealerOutstandingAll item;

                do {
                    item = new DealerOutstandingAll();
                    item.setTta_dealer_id(cursor.getString(0));
                    item.setTTA_TRANSACTION_NO(cursor.getString(4));
                    item.setTta_outstanding(cursor.getString(5));
                    item.setTta_price(cursor.getString(1));
                    item.setTta_mode(cursor.getString(2));
                    item.setTTA_DATE(cursor.getString(3));

                    dataList.add(item);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

            Log.d("getDlrOts", e.getMessage());
        }
        return dataList;
    }

    /**
     * Every performance column is TEXT, so all nine values come back as strings, including target,
     * ytd, mtd and osamt.
     */
    public List<DealerPerformanceAll> getDealerPerformance(String query) {
        List<DealerPerformanceAll> dataList = new ArrayList<DealerPerformanceAll>();
        try {
            Cursor cursor = db.query(DATABASE_TABLE_PERFORMANCE, null,
                    query, null, null, null, null, null);
            DealerPerformanceAll item;

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();  //loop through all rows of result
                do {

                    item = new DealerPerformanceAll();
                    item.setRlm_sold_to_party(cursor.getString(0));
                    item.setRlm_loc_desc(cursor.getString(1));
                    item.setRlm_category(cursor.getString(2));
                    item.setAddress(cursor.getString(3));
                    item.setTarget(cursor.getString(4));
                    item.setYtd(cursor.getString(5));
                    item.setMtd(cursor.getString(6));
                    item.setOsamt(cursor.getString(7));
                    item.setMatnr(cursor.getString(8));
                    dataList.add(item);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

            Log.d("getDealerPerformance", e.getMessage());
        }
        return dataList;
    }

    /**
     * The keys differ in case from the columns but still match, since SQLite column names are
     * case-insensitive.
     */
    public ContentValues getContentValues(DealerAll item) {
        ContentValues cv = new ContentValues();
        cv.put("Rlm_loc_desc", item.getRlm_loc_desc());
        cv.put("Rlm_sold_to_party", item.getRlm_sold_to_party());
        return cv;
    }

    /**
     * Keys are column names, so insertion does not depend on column order.
     */
    public ContentValues getContentValuesMaterial(MaterialAll item) {
        ContentValues cv = new ContentValues();
        cv.put("matcode", item.getMatcode());
        cv.put("description", item.getDescription());
        cv.put("prodcat", item.getProdcat());
        cv.put("surfinish", item.getSurfinish());
        cv.put("inner_dia", item.getInner_dia());
        cv.put("draw_type", item.getDraw_type());
        cv.put("out_dia", item.getOut_dia());
        cv.put("thickness", item.getThickness());
        cv.put("len", item.getLen());
        cv.put("kg", item.getKg());
        cv.put("mtrs", item.getMtrs());
        cv.put("nos", item.getNos());
        cv.put("itemclass", item.getItemclass());
        cv.put("rate", item.getRate());
        return cv;
    }

    /**
     * Includes TTOD_REMARKS, which exists only in the order table.
     */
    private ContentValues getContentValuesOrderItem(OrderItem item) {
        ContentValues cv = new ContentValues();
        cv.put("TTOD_SOLD_TO_PARTY", item.getTTOD_SOLD_TO_PARTY());
        cv.put("TTOD_MATNR", item.getTTOD_MATNR());
        cv.put("TTOD_MATNR_DESC", item.getTTOD_MATNR_DESC());
        cv.put("TTOD_MATNR_QNTY", item.getTTOD_MATNR_QNTY());
        cv.put("TTOD_INV_CUS_NAME", item.getTTOD_INV_CUS_NAME());
        cv.put("TTOD_INV_DEALER_ID", item.getTTOD_INV_DEALER_ID());
        cv.put("TTOD_CREATED_BY", item.getTTOD_CREATED_BY());
        cv.put("TTOD_UOM", item.getTTOD_UOM());
        cv.put("TTOD_RATE", item.getTTOD_RATE());
        cv.put("TTOD_QTY_IN_KG", item.getTTOD_QTY_IN_KG());
        cv.put("TTOD_ORDER_DATE", item.getTTOD_ORDER_DATE());
        cv.put("TTOD_ORDER_ID", item.getTTOD_ORDER_ID());
        cv.put("TTOD_ORDER_ITEM", item.getTTOD_ORDER_ITEM());
        cv.put("TTOD_REMARKS", item.getTTOD_REMARKS());

        return cv;
    }

    /**
     * Leaves out TTOD_REMARKS because the inventory table has no such column, and an unknown
     * column would make every insert fail.
     */
    private ContentValues getContentValuesDlrInventory(OrderItem item) {
        ContentValues cv = new ContentValues();
        cv.put("TTOD_SOLD_TO_PARTY", item.getTTOD_SOLD_TO_PARTY());
        cv.put("TTOD_MATNR", item.getTTOD_MATNR());
        cv.put("TTOD_MATNR_DESC", item.getTTOD_MATNR_DESC());
        cv.put("TTOD_MATNR_QNTY", item.getTTOD_MATNR_QNTY());
        cv.put("TTOD_INV_CUS_NAME", item.getTTOD_INV_CUS_NAME());
        cv.put("TTOD_INV_DEALER_ID", item.getTTOD_INV_DEALER_ID());
        cv.put("TTOD_CREATED_BY", item.getTTOD_CREATED_BY());
        cv.put("TTOD_UOM", item.getTTOD_UOM());
        cv.put("TTOD_RATE", item.getTTOD_RATE());
        cv.put("TTOD_QTY_IN_KG", item.getTTOD_QTY_IN_KG());
        cv.put("TTOD_ORDER_DATE", item.getTTOD_ORDER_DATE());
        cv.put("TTOD_ORDER_ID", item.getTTOD_ORDER_ID());
        cv.put("TTOD_ORDER_ITEM", item.getTTOD_ORDER_ITEM());

        return cv;
    }

    private ContentValues getContentValuesAppointment(AppointmentAll item) {
        ContentValues cv = new ContentValues();
        cv.put("tta_dealer_id", item.getTta_dealer_id());
        cv.put("tta_dealer_name", item.getTta_dealer_name());
        cv.put("tta_appoint_date", item.getTta_appoint_date());

        return cv;
    }

    /**
     * Used for both the outstanding and the save table. Putting by name means their different
     * column orders do not matter, and tta_date and tta_transaction_no match the upper-case
     * columns because names are case-insensitive.
     */
    private ContentValues getContentValuesDealerOutstanding(DealerOutstandingAll item) {
        ContentValues cv = new ContentValues();
        cv.put("tta_dealer_id", item.getTta_dealer_id());
        cv.put("tta_outstanding", item.getTta_outstanding());
        cv.put("tta_price", item.getTta_price());
        cv.put("tta_mode", item.getTta_mode());
        cv.put("tta_date", item.getTTA_DATE());
        cv.put("tta_transaction_no", item.getTTA_TRANSACTION_NO());

        return cv;
    }

    /**
     * Column names match the performance table exactly; all values are strings.
     */
    private ContentValues getContentValuesPerformance(DealerPerformanceAll item) {
        ContentValues cv = new ContentValues();
        cv.put("rlm_sold_to_party", item.getRlm_sold_to_party());
        cv.put("rlm_loc_desc", item.getRlm_loc_desc());
        cv.put("rlm_category", item.getRlm_category());
        cv.put("address", item.getAddress());
        cv.put("target", item.getTarget());
        cv.put("ytd", item.getYtd());
        cv.put("mtd", item.getMtd());
        cv.put("osamt", item.getOsamt());
        cv.put("matnr", item.getMatnr());

        return cv;
    }

    /**
     * Maps the three dashboard fields; the table has no key, so the same values can be inserted
     * again.
     */
    private ContentValues getContentValuesDashboard(DashboardAll item) {
        ContentValues cv = new ContentValues();
        cv.put("DSH_DATE", item.getDSH_DATE());
        cv.put("DSH_DEALER_ID", item.getDSH_DEALER_ID());
        cv.put("DSH_TYPE", item.getDSH_TYPE());


        return cv;
    }


    /*NOTIFICATION*/
    public boolean insertNoftification(Integer id, String user, String msg, String time, String vtime, String status) //Inserting data
    {
        // This uses a local handle from DBHelper instead of the db field, so it works even when
        // open() was not called.
        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        contentValues.put("MESSAGE_ID", id);
        contentValues.put("USER_ID", user);
        contentValues.put("MESSAGE", msg);
        contentValues.put("D_TIME", time);
        contentValues.put("D_V_TIME", vtime);
        contentValues.put("STATUS", status);
        // Because MESSAGE_ID is the rowid, insert returns the id itself on success and -1 when
        // that id already exists, so a duplicate id yields false; a null id lets SQLite choose the
        // next rowid.
        long result = db.insert(DATABASE_TABLE_NOTIFICATION, null, contentValues);
        return result > 0;
    }

    public List<NotificationModel> getNotificationdata() {
        // The handle comes from the helper and is not closed here; it is the same cached handle as
        // db while open() is in effect.
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        List<NotificationModel> list = new ArrayList<>();
        String[] cols = {"MESSAGE_ID", "MESSAGE", "USER_ID"};
        // No ORDER BY is given, so SQLite does not promise any row order; indexes 0 to 2 refer to
        // the cols array, not to table order.
        Cursor c = db.query(DATABASE_TABLE_NOTIFICATION, cols, null, null, null, null, null);
        if (c.getCount() > 0) {
            // A fresh cursor starts before the first row, so moveToNext alone visits every row.
            while (c.moveToNext()) {
                NotificationModel data = new NotificationModel();
                data.setMESSAGE_ID(c.getInt(0));
                data.setMESSAGE(c.getString(1));
                // USER_ID, at index 2 in cols, is stored in the model's USER_NAME field.
                data.setUSER_NAME(c.getString(2));
                list.add(data);
            }
        }
        c.close();
        return list;
    }

    /**
     * Closes the handle after deleting, unless it is the one open() handed out, which stays open
     * until close(). A later call to one of these helper-based methods fetches a handle again
     * through DBHelper.
     */
    public void deleteAllMessage() {

        SQLiteDatabase db1 = DBHelper.getWritableDatabase();

        db1.delete(DATABASE_TABLE_NOTIFICATION, null, null);
        if (db1 != db) db1.close();
    }

    public void deleteSelectedMessage(Integer id) {

        SQLiteDatabase db1 = DBHelper.getWritableDatabase();

        // The id is bound as a string argument; SQLite's integer affinity on MESSAGE_ID still lets
        // it match the stored integer.
        String messageid = String.valueOf(id);
        String query = "MESSAGE_ID=?";
        db1.delete(DATABASE_TABLE_NOTIFICATION, query, new String[]{messageid});
        if (db1 != db) db1.close();
    }


    public void insert_Location(String asoid, double latitude, double longitude, String customername, String date_time) {
        // Takes its handle from the helper and leaves it open; each call appends a row, as the
        // table has no key.
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ASOID", asoid);
        values.put("LATITUDE", latitude);
        values.put("LONGITUDE", longitude);
        values.put("CUSTOMERNAME", customername);
        values.put("DATE_TIME", date_time);

        db.insert(LOCATION_TRACKING_TABLE_NAME, null, values);
    }

    /**
     * latitude and longitude arrive in that order but are stored by column name, so the order of
     * the put calls does not matter.
     */
    public void insertGeoTags(String DealerName, String edname1, String edname2, String edname3, String latitude, String longitude, String dealercode, String phone_no, String distcode) {

        ContentValues values = new ContentValues();
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        values.put("DEALER_NAME", DealerName);
        values.put("ED1", edname1);
        values.put("ED2", edname2);
        values.put("ED3", edname3);
        values.put("LONGITUDE", longitude);
        values.put("LATITUDE", latitude);
        values.put("DEALER_CODE", dealercode);
        values.put("PHONE_NO", phone_no);
        values.put("DIST_CODE", distcode);
        // CR_DATE is stored in the device's default locale date-time format, so its text differs
        // between locales and does not sort as a date.
        DateFormat df = DateFormat.getDateTimeInstance();
        String date = df.format(new Date());

        values.put("CR_DATE", date);

        db.insert(DATABASE_TABLE_GEO_TAG, null, values);
    }

    public void deleteGeoTag() {

        SQLiteDatabase db = DBHelper.getWritableDatabase();
        db.execSQL("DELETE FROM " + DATABASE_TABLE_GEO_TAG);
        // Closes the helper handle only when it is not the one open() returned, so a shared db
        // stays usable.
        if (db != this.db) db.close();
    }

    /**
     * Builds a JSON-like array using single quotes and escaped values, one object per row.
     * Example for one row: [{'DealerName':'A',...,'Date':'<now>'}]. The Date value is the time of
     * this call, not the stored CR_DATE.
     */
    public String getGeoTags() {
        SQLiteDatabase db = DBHelper.getWritableDatabase();

        // The column array fixes the read indexes: latitude is at 4 and longitude at 5, the
        // reverse of their order in the table.
        Cursor c = db.query(DATABASE_TABLE_GEO_TAG, new String[]{"DEALER_NAME", "ED1", "ED2", "ED3", "LATITUDE",
                        "LONGITUDE", "DEALER_CODE", "PHONE_NO", "DIST_CODE", "CR_DATE"}, null, null,
                null, null, null);
        int count = c.getCount();
        String jsonString = "[";
        if (count > 0) {
            while (c.moveToNext()) {


                // Every value goes through SaveSurvey.escape before it is wrapped in single
                // quotes, and every object ends with a comma that the code after the loop removes.
                String valuestring = "{" + "'DealerName':" + "'" + SaveSurvey.escape(c.getString(0)) + "'" +
                        "," + "'ed1':" + "'" + SaveSurvey.escape(c.getString(1)) + "'" +
                        "," + "'ed2':" + "'" + SaveSurvey.escape(c.getString(2)) + "'" +
                        "," + "'ed3':" + "'" + SaveSurvey.escape(c.getString(3)) + "'" +
                        "," + "'latitude':" + "'" + SaveSurvey.escape(c.getString(4)) + "'" +
                        "," + "'longitude':" + "'" + SaveSurvey.escape(c.getString(5)) + "'" +
                        "," + "'dealerCode':" + "'" + SaveSurvey.escape(c.getString(6)) + "'" +
                        "," + "'PhoneNo':" + "'" + SaveSurvey.escape(c.getString(7)) + "'" +
                        "," + "'distCode':" + "'" + SaveSurvey.escape(c.getString(8)) + "'" +
                        "," + "'Date':" + "'" + DateFormat.getDateTimeInstance().format(new Date()) + "'" +
                        "},";

                // Repeated string concatenation builds a new string for each row, so cost grows
                // with the number of stored tags.
                jsonString = jsonString + valuestring;
            }

        }
        c.close();

        // drop the trailing comma before closing the array; with no rows there is none
        int index = jsonString.lastIndexOf(',');
        // Example: "[{...},{...}," loses its final comma and becomes "[{...},{...}" before "]" is
        // added.
        if (index >= 0) jsonString = charRemoveAt(jsonString, index);
        jsonString = jsonString + "]";
        Log.d("Json String : ", jsonString);
        // Same rule as deleteGeoTag: only a handle other than the one from open() is closed.
        if (db != this.db) db.close();
        return jsonString;
    }

    /**
     * Returns str without the character at p. For example, "ab,c" with p = 2 gives "abc". p must
     * be between 0 and str.length() - 1, or substring throws.
     */
    public static String charRemoveAt(String str, int p) {
        return str.substring(0, p) + str.substring(p + 1);
    }

    /**
     * Returns a live cursor over every tracked point; the caller owns it and must close it, and
     * the handle behind it stays open.
     */
    public Cursor getLatLng() {
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        Cursor mCursor = db.query(LOCATION_TRACKING_TABLE_NAME, new String[]{"LATITUDE", "LONGITUDE", "DATE_TIME", "ASOID", "CUSTOMERNAME"}, null, null, null, null, null);
        return mCursor;
    }

    public Cursor getDataFor(String date, String customername) {
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        // Both values are bound and compared with =, so date must equal the stored DATE_TIME text
        // exactly; the caller must close the returned cursor.
        Cursor cursor = db.query(LOCATION_TRACKING_TABLE_NAME, new String[]{"LATITUDE", "LONGITUDE", "DATE_TIME", "ASOID", "CUSTOMERNAME"}, "DATE_TIME=? and CUSTOMERNAME=?", new String[]{date, customername}, null, null, null);

        return cursor;
    }

    /**
     * Creates the schema on first open and rebuilds it whenever DATABASE_VERSION rises above the
     * version stored in the file.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file has no schema yet. All 13 tables are created here, and
         * onUpgrade relies on this after dropping them.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d(TAG, "Jomar : Table Created successfully");
            try {
                db.execSQL(DATABASE_CREATE_DIST_ALL);
                db.execSQL(DATABASE_CREATE_MAT_ALL);
                db.execSQL(DATABASE_CREATE_ORDER_ITEM);
                db.execSQL(DATABASE_CREATE_APPOINTMENT);
                db.execSQL(DATABASE_CREATE_DLR_INVENTORY);
                db.execSQL(DATABASE_CREATE_DEALER_OUTSTANDING);
                db.execSQL(DATABASE_CREATE_DEALER_OUTSTANDING_SAVE);
                db.execSQL(DATABASE_CREATE_DEALER_PERFORMANCE);
                db.execSQL(DATABASE_CREATE_DASHBOARD);
                db.execSQL(DATABASE_CREATE_NOTIFICATION);
                db.execSQL(CREATE_DATABASE_LOCATION_TRACKING);
                db.execSQL(CREATE_DATABASE_TODAYS_APPOINTMENT);
                db.execSQL(DATABASE_CREATE_GEO_TAG);
            } catch (SQLException ex) {
                // A failing statement skips the remaining CREATEs; the error is only printed, so
                // the open carries on with those tables missing.
                ex.printStackTrace();
            }
        }

        /**
         * Upgrading discards all local data, including rows not yet uploaded, and rebuilds the
         * schema from the current CREATE strings.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.d(TAG, "Jomar : Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");

            // drop all tables and create them anew
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_DIST_ALL);
            // Each table must be dropped before onCreate runs, because the CREATE statements have
            // no IF NOT EXISTS and would fail on an existing table.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_MAT_ALL);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_ORDER_ITEM);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_APPOINTMENT);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_DLR_INVENTORY);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_ASO_DEALER_OUTSTANDING);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_DLR_OUT_SAVE);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_PERFORMANCE);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_DASHBOARD);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_NOTIFICATION);
            db.execSQL("DROP TABLE IF EXISTS " + LOCATION_TODAYS_APPOINTMENT_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_GEO_TAG);
            db.execSQL("DROP TABLE IF EXISTS " + LOCATION_TRACKING_TABLE_NAME);
            // The drop list covers the same 13 tables onCreate makes, so a table added to onCreate
            // also needs a drop here for upgrades to succeed.
            onCreate(db);
        }
    }
}
