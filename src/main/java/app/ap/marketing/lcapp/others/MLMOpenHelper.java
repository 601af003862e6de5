/*
 * SQLite helper for a local version-1 database holding a user table and a quote table. The tables
 * are made on first open. Every other method takes an open SQLiteDatabase from the caller, who
 * keeps ownership of it and of any Cursor returned. Users are inserted either in short form with
 * placeholder values or with the full profile, updated by their server id, read back all at once
 * and cleared in one call. Quotes are inserted with status 1 and read singly or all together.
 */
package app.ap.marketing.lcapp.others;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MLMOpenHelper extends SQLiteOpenHelper {
    public MLMOpenHelper(Context context) {
        super(context, "MLMApplication", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // aid is the local key; id is an ordinary text column with no uniqueness rule, so several
        // rows may share an id. SQLite does not enforce the varchar lengths.
        String table = "CREATE TABLE IF NOT EXISTS user(aid integer PRIMARY KEY AUTOINCREMENT," +
                "id varchar(10),ref_id varchar(50),name varchar(50),mobile varchar(20),address varchar(50),city_id varchar(10),pan_card varchar(20),aadhar_card varchar(30),bank_name varchar(50),ifsc_code varchar(50),profile_image varchar(100),bankac_number varchar(50),status varchar(60),pan_image varchar(100),aadhar_image varchar(100),ref_name varchar(50),reg_date varchar(50),lc_id varchar(50))";

        db.execSQL(table);

        String tableone = "CREATE TABLE IF NOT EXISTS quote(id integer PRIMARY KEY AUTOINCREMENT,quote varchar(200),writer varchar(50),status varchar(20))";

        db.execSQL(tableone);
        Log.d("store user", "user Table created Successfully");
    }

    /**
     * Empty body, so a version bump leaves the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Short registration row: columns not given here, such as pan_card, city_id and the bank
     * details, stay NULL, while address gets NA and the three image columns get none.
     */
    public void addUser(String id,String ref_id,String lc_id,String ref_name, String name, String mobile,  String status, String date, SQLiteDatabase db) {
        Log.e("aaa", "addUser");
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("ref_id", ref_id);
        cv.put("lc_id", lc_id);
        cv.put("ref_name", ref_name);
        cv.put("reg_date", date);
        cv.put("name", name);
        cv.put("mobile", mobile);
        cv.put("address", "NA");
        cv.put("aadhar_image", "none");
        cv.put("pan_image", "none");
        cv.put("profile_image", "none");
        cv.put("status", status);
        db.insert("user", null, cv);
        Log.e("User Registered", "User Registred Successfully");
    }
    /**
     * status is always stored as the string 1, and id comes from AUTOINCREMENT.
     */
    public void addQuote(String quote,String writer, SQLiteDatabase db) {
        Log.e("aaa", "addUser");
        ContentValues cv = new ContentValues();
        cv.put("quote", quote);
        cv.put("writer", writer);
        cv.put("status", "1");
        db.insert("quote", null, cv);
        Log.e("quote inserted", "Quote Inserted Successfully");
    }
    /**
     * Full profile insert. city_id is not set, so it stays NULL; a later put under the same key
     * replaces the earlier value.
     */
    public void addUserData(String id,String ref_id, String lc_id, String ref_name, String name, String mobile, String address, String pan_card, String aadhar_card, String bank_name, String ifsc_code, String bankac_number,  String status,String pan_image, String aadhar_image, String profile_image,  String date, SQLiteDatabase db) {
        Log.e("aaa", "addUserData");
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("ref_id", ref_id);
        cv.put("lc_id", lc_id);
        cv.put("ref_name", ref_name);
        cv.put("name", name);
        cv.put("mobile", mobile);
        cv.put("address", address);
        cv.put("pan_card", pan_card);
        cv.put("aadhar_card", aadhar_card);
        cv.put("bank_name", bank_name);
        cv.put("address", address);
        cv.put("ifsc_code", ifsc_code);
        cv.put("bankac_number", bankac_number);
        cv.put("aadhar_image", aadhar_image);
        cv.put("pan_image", pan_image);
        cv.put("reg_date", date);
        cv.put("profile_image",  profile_image);
        cv.put("status", status);

        db.insert("user", null, cv);
        Log.e("User Registered", "User Registred Successfully");
    }
    /**
     * Rewrites the profile columns of every row whose id matches and sets status to 1 whatever it
     * held before; ref_id, ref_name, lc_id and reg_date are left alone. With no matching row,
     * nothing changes.
     */
    public void updateUser(String id, String name, String mobile, String address, String pan_card, String aadhar_card, String bank_name, String ifsc_code, String bankac_number, String profile_image,String pan_image, String aadhar_image, SQLiteDatabase db) {
        Log.e("aaa", "updateUser");
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("name", name);
        cv.put("mobile", mobile);
        cv.put("address", address);
        cv.put("pan_card", pan_card);
        cv.put("aadhar_card", aadhar_card);
        cv.put("bank_name", bank_name);
        cv.put("address", address);
        cv.put("ifsc_code", ifsc_code);
        cv.put("bankac_number", bankac_number);
        cv.put("profile_image", profile_image);
        cv.put("aadhar_image", aadhar_image);
        cv.put("pan_image", pan_image);
        cv.put("status", "1");

        db.update("user", cv,"id=?", new String[]{String.valueOf(id)});
        Log.e("User Registered", "User Registred Successfully");
    }
    /**
     * Returns every user row; the caller must close the cursor.
     */
    public Cursor getUser(SQLiteDatabase db) {
        return db.rawQuery("select * from user", null);
    }
    /**
     * The id is bound as a parameter rather than joined into the SQL text; no match gives an empty
     * cursor.
     */
    public Cursor getQuote(String id,SQLiteDatabase db) {
        return db.rawQuery("select * from quote where id=?", new String[]{String.valueOf(id)});
    }
    public Cursor getAllQuote(SQLiteDatabase db) {
        return db.rawQuery("select * from quote", null);
    }
    /**
     * An empty where clause adds no WHERE to the statement, so every user row is removed while
     * quotes are kept.
     */
    public void deleteUser(SQLiteDatabase db){
        db.delete("user", "", null);
        Log.e("notice Deleted","Notice attendance");
    }
}
