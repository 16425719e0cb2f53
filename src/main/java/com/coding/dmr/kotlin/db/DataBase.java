/*
 * Wraps one SQLite database in typed reads and generic writes for an Android app. The private
 * constructor opens the database through a DataBaseHelper and keeps the handle in a single field
 * that every method shares, so `build` is the only way in. The read methods run a raw query, copy
 * each row's columns into a model object by column name, close the cursor and return a list or a
 * single object. `insert` and `update` turn string maps into ContentValues, and `close` ends the
 * handle, so it must come after every other call.
 */
package com.coding.dmr.kotlin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.coding.dmr.kotlin.ux.model.Apps;
import com.coding.dmr.kotlin.ux.model.Page;
import com.coding.dmr.kotlin.ux.model.Question;
import com.coding.dmr.kotlin.ux.model.Rating;
import com.coding.dmr.kotlin.ux.model.Setting;
import com.coding.dmr.kotlin.ux.model.Topic;
import com.coding.dmr.kotlin.ux.model.Topics;
import com.coding.dmr.kotlin.ux.model.Version;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataBase {

    /**
     * The only state: it is set once in the constructor and used by every query, write and
     * `close`.
     */
    private SQLiteDatabase db;

    /**
     * The helper's `openDatabase` is called before `getSQLiteDatabase`, so the handle is read only
     * once the open step has run.
     */
    private DataBase(Context context) {
        DataBaseHelper helper = new DataBaseHelper(context);
        helper.openDatabase();
        this.db = helper.getSQLiteDatabase();
    }

    /**
     * Each call makes a new helper and a new handle, so each instance needs its own `close`.
     */
    public static DataBase build(Context context) {
        return new DataBase(context);
    }

    /**
     * Returns only apps whose status is '1', in a new random order on each call; an empty table
     * gives an empty list, not null.
     */
    public ArrayList<Apps> getApps() {
        ArrayList<Apps> apps = new ArrayList<>();
        String sql = "SELECT * FROM `apps` WHERE `status`= '1' ORDER BY RANDOM()";
        Cursor cursor = this.db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            Apps item = new Apps();
            item.setId(cursor.getString(cursor.getColumnIndex("id")));
            item.setImage(cursor.getString(cursor.getColumnIndex("image")));
            item.setName_full(cursor.getString(cursor.getColumnIndex("name_full")));
            item.setName_sort(cursor.getString(cursor.getColumnIndex("name_sort")));
            // The column is named `package` but is stored through `setPackage_name`.
            item.setPackage_name(cursor.getString(cursor.getColumnIndex("package")));
            item.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            item.setUpdate_on(cursor.getString(cursor.getColumnIndex("update_on")));
            apps.add(item);
        }
        cursor.close();
        return apps;
    }

    /**
     * Reads the top-level `topic` table, while the overload below reads child rows from `topics`;
     * both keep status '1' rows sorted by position.
     */
    public ArrayList<Topic> getTopics() {
        ArrayList<Topic> topics = new ArrayList<>();
        String sql = "SELECT * FROM `topic` WHERE `status`= '1' ORDER BY `position`";
        Cursor cursor = this.db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            Topic item = new Topic();
            item.setTopicId(cursor.getInt(cursor.getColumnIndex("topic_id")));
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
            item.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
            item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            item.setUpdateOn(cursor.getString(cursor.getColumnIndex("update_on")));
            topics.add(item);
        }
        cursor.close();
        return topics;
    }

    /**
     * The int parameter is joined straight into the SQL text, so only numbers ever reach the
     * query; no bind arguments are passed.
     */
    public ArrayList<Topics> getTopics(int topic_id) {
        ArrayList<Topics> topics = new ArrayList<>();
        String sql = "SELECT * FROM `topics` WHERE `status`= '1' AND `topic_id` = '" + topic_id + "' ORDER BY `position`";
        Cursor cursor = this.db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            Topics item = new Topics();
            item.setTopicsId(cursor.getInt(cursor.getColumnIndex("topics_id")));
            item.setTopicId(cursor.getInt(cursor.getColumnIndex("topic_id")));
            item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            item.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
            item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            item.setUpdateOn(cursor.getString(cursor.getColumnIndex("update_on")));
            topics.add(item);
        }
        cursor.close();
        return topics;
    }

    /**
     * Picks `limit` random active questions, so two calls can return different sets. The number is
     * joined into the SQL; SQLite treats a negative LIMIT as no limit, and zero returns an empty
     * list.
     */
    public ArrayList<Question> getQuestion(int limit) {
        ArrayList<Question> questions = new ArrayList<>();
        String sql = "SELECT * FROM `quiz` WHERE `status`= '1'  ORDER BY RANDOM() LIMIT " + limit;
        Cursor cursor = this.db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            Question item = new Question();
            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
            item.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
            item.setOptionA(cursor.getString(cursor.getColumnIndex("option_a")));
            item.setOptionB(cursor.getString(cursor.getColumnIndex("option_b")));
            item.setOptionC(cursor.getString(cursor.getColumnIndex("option_c")));
            item.setOptionD(cursor.getString(cursor.getColumnIndex("option_d")));
            item.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
            item.setHint(cursor.getString(cursor.getColumnIndex("hint")));
            item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            item.setUpdateOn(cursor.getString(cursor.getColumnIndex("update_on")));
            questions.add(item);
        }
        cursor.close();
        return questions;
    }

    /**
     * The inner join keeps only pages whose content_id matches a row in `content`; `keys` comes
     * from that content row, and the rest from the page. Unlike the other list reads, there is no
     * status filter here.
     */
    public ArrayList<Page> getPages(int topics_id) {
        ArrayList<Page> pages = new ArrayList<>();
        String sql = "SELECT P.page_id,P.topics_id,P.position,P.content,P.content_id,P.status,P.update_on,C.keys FROM `pages` AS P inner join `content` as C ON(C.content_id=P.content_id) where topics_id = '" + topics_id + "' ORDER BY `position`;";
        Cursor cursor = this.db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            Page item = new Page();
            item.setPageId(cursor.getInt(cursor.getColumnIndex("page_id")));
            item.setTopicsId(cursor.getInt(cursor.getColumnIndex("topics_id")));
            item.setContent(cursor.getString(cursor.getColumnIndex("content")));
            item.setKeys(cursor.getString(cursor.getColumnIndex("keys")));
            item.setContentId(cursor.getInt(cursor.getColumnIndex("content_id")));
            item.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
            item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            item.setUpdateOn(cursor.getString(cursor.getColumnIndex("update_on")));
            pages.add(item);
        }
        cursor.close();
        return pages;
    }

    /**
     * Sorting by id descending with LIMIT 1 returns the newest row for that application id, or
     * null when it has none.
     */
    public Version getVersion(String application_id) {
        Version item = null;
        String sql = "SELECT * FROM `version` WHERE `application_id` = ? ORDER BY id DESC LIMIT 1;";
        // The id is bound as an argument rather than joined into the SQL; a null id becomes the
        // text "null".
        Cursor cursor = this.db.rawQuery(sql, new String[]{String.valueOf(application_id)});
        if (cursor.moveToNext()) {
            item = new Version();
            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
            item.setApplicationId(cursor.getString(cursor.getColumnIndex("application_id")));
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
            item.setCode(cursor.getInt(cursor.getColumnIndex("code")));
            item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            item.setMessage(cursor.getString(cursor.getColumnIndex("message")));
            item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            item.setUpdateOn(cursor.getString(cursor.getColumnIndex("update_on")));
            // The cursor is closed on both branches before returning, since each branch returns on
            // its own.
            cursor.close();
            return item;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Same newest-row rule as `getVersion`: the highest id for the application wins, and null
     * means no row exists.
     */
    public Rating getRating(String application_id) {
        String sql = "SELECT * FROM `rating` WHERE `application_id` = ? ORDER BY id DESC LIMIT 1;";
        Cursor cursor = this.db.rawQuery(sql, new String[]{String.valueOf(application_id)});
        if (cursor.moveToNext()) {
            Rating item = new Rating();
            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
            item.setApplicationId(cursor.getString(cursor.getColumnIndex("application_id")));
            item.setIsRating(cursor.getInt(cursor.getColumnIndex("is_rating")));
            item.setDayAfter(cursor.getInt(cursor.getColumnIndex("day_after")));
            item.setRatingTime(cursor.getString(cursor.getColumnIndex("rating_time")));
            item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            item.setUpdateOn(cursor.getString(cursor.getColumnIndex("update_on")));
            cursor.close();
            return item;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Takes the row with the highest id from the whole table, with no filter; null is returned
     * when the table is empty.
     */
    public Setting getSetting() {
        Setting item = null;
        String sql = "SELECT * FROM `setting` ORDER BY id DESC LIMIT 1;";
        Cursor cursor = this.db.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            item = new Setting();
            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
            item.setNotification(cursor.getInt(cursor.getColumnIndex("notification")));
            item.setQuiz1(cursor.getInt(cursor.getColumnIndex("quiz1")));
            item.setQuiz1Name(cursor.getString(cursor.getColumnIndex("quiz1_name")));
            item.setQuiz1Time(cursor.getString(cursor.getColumnIndex("quiz1_time")));
            item.setQuiz2(cursor.getInt(cursor.getColumnIndex("quiz2")));
            item.setQuiz2Name(cursor.getString(cursor.getColumnIndex("quiz2_name")));
            item.setQuiz2Time(cursor.getString(cursor.getColumnIndex("quiz2_time")));
            item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            item.setSound(cursor.getInt(cursor.getColumnIndex("sound")));
            item.setUpdateOn(cursor.getString(cursor.getColumnIndex("update_on")));
        }
        cursor.close();
        return item;
    }

    /**
     * Lets SQLite do the date arithmetic: the Julian day of `to` is subtracted from that of
     * `from`, and the cast to integer drops the fraction toward zero. For example, a `from` 3.75
     * days after `to` gives 3, and one 3.75 days before gives -3. If no row comes back, the result
     * stays 0.
     */
    public int differentDays(String from, String to) {
        String sql = "Select Cast ((" +
                "    JulianDay(?) - JulianDay(?)" +
                ") As Integer) AS DAYS";
        int n = 0;
        // The order of the bind arguments matters: the first replaces the first `?`, so `from` is
        // the minuend.
        Cursor cursor = this.db.rawQuery(sql, new String[]{String.valueOf(from), String.valueOf(to)});
        if (cursor.moveToNext()) {
            n = cursor.getInt(cursor.getColumnIndex("DAYS"));
        }
        cursor.close();
        return n;
    }

    /**
     * Every value is put as a String, so column types rely on SQLite's type affinity. The return
     * is the new row ID, or -1 when the insert fails.
     */
    public long insert(String table_name, HashMap<String, String> data) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            values.put(entry.getKey(), entry.getValue());
        }
        return this.db.insert(table_name, null, values);
    }

    /**
     * Builds a WHERE clause of `key=?` terms joined by AND, with the argument array filled in the
     * same loop. For example, a map {a=1, b=2} yields "a=? AND b=?" with args ["1","2"] in the
     * map's iteration order. The return is the number of rows changed, widened to long.
     */
    public long update(String table_name, HashMap<String, String> data, HashMap<String, String> where) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            values.put(entry.getKey(), entry.getValue());
        }
        StringBuilder whereClause = new StringBuilder();
        // The array is sized from the map up front; one slot is filled per entry, so the count of
        // `?` marks always matches the number of arguments.
        String[] whereArgs = new String[where.size()];
        int whereIndex = 0;
        for (Map.Entry<String, String> entry : where.entrySet()) {
            // AND goes before every term except the first, so the clause has no leading or
            // trailing connector. An empty map leaves both the clause and the array empty.
            if (whereIndex > 0) {
                whereClause.append(" AND ");
            }
            whereClause.append(entry.getKey());
            whereClause.append("=?");
            whereArgs[whereIndex] = entry.getValue();
            whereIndex++;
        }
        return this.db.update(table_name, values, whereClause.toString(), whereArgs);
    }

    /**
     * Closes the shared handle; this instance cannot be used for queries afterwards, and a new one
     * has to come from `build`.
     */
    public void close() {
        this.db.close();
    }
}
