/*
 * Maps Store objects to and from rows of the store table through the inherited BaseDao helpers
 * (inserir, consultar, atualizar, remover, consultarTodos and the mDb handle). Inserts and updates
 * both build their values with deStoreParaContentValues. Single-row reads go through findStore and
 * then deCursorParaStore, and listarStores repeats the same row mapping for every row, ordered by
 * priority. The date column holds text in the yyyy-MM-dd HH:mm:ss pattern, and writing and parsing
 * must keep using that one pattern so dates round-trip. The CREATE statement is built once, when
 * the class loads, from the same column constants the queries use.
 */
package br.com.talrelix.talrelix.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import br.com.talrelix.talrelix.Models.Store;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StoreDao extends BaseDao {

    // table name
    public static final String TABLE_STORE = "store";

    // Table columns
    public static final String COLUNA_ID = "_id";
    public static final String COLUNA_DESCRIPTION = "description";
    public static final String COLUNA_NAME = "name";
    public static final String COLUNA_EMAIL = "email";
    public static final String COLUNA_ADDRESS = "address";
    public static final String COLUNA_IMAGE = "image";
    public static final String COLUNA_DATE = "date";
    public static final String COLUNA_WEBSITE = "website";
    public static final String COLUNA_TELEPHONE = "telephone";
    public static final String COLUNA_PRIORITY = "priority";

    // Database creation SQL statement
    public static final String STORE_CREATE_TABLE = defineTable();

    /**
     * Builds the CREATE statement with TableBuilder. Any exception from the builder is printed and
     * swallowed, and whatever text the builder holds at that point is returned anyway.
     */
    private static String defineTable() {
        TableBuilder tb = new TableBuilder(TABLE_STORE);
        try {
            tb.setPrimaryKey(COLUNA_ID, "INTEGER", true);
            tb.addColuna(COLUNA_DESCRIPTION, "TEXT", true);
            tb.addColuna(COLUNA_NAME, "TEXT", true);
            tb.addColuna(COLUNA_EMAIL, "TEXT", false);
            tb.addColuna(COLUNA_ADDRESS, "TEXT", false);
            tb.addColuna(COLUNA_IMAGE, "TEXT", false);
            tb.addColuna(COLUNA_DATE, "DATE", false);
            tb.addColuna(COLUNA_WEBSITE, "TEXT", false);
            tb.addColuna(COLUNA_TELEPHONE, "TEXT", false);
            tb.addColuna(COLUNA_PRIORITY, "INTEGER", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tb.toString();
    }

    public StoreDao(Context ctx) {
        super(ctx);
    }

    /**
     * Returns the id produced by the inherited inserir. If the Store already has a positive id,
     * that id is written explicitly.
     */
    public long criarStore(Store store) {
        ContentValues valores = deStoreParaContentValues(store);
        long id = inserir(TABLE_STORE, valores);
        return id;
    }

    /**
     * A null, zero or negative id is left out of the values, so the insert assigns the key. An id
     * of 0 or -1 is treated exactly like null.
     */
    public static ContentValues deStoreParaContentValues(Store store) {
        ContentValues valores = new ContentValues();
        if (store.getId() != null && store.getId() > 0) {
            valores.put(COLUNA_ID, store.getId());
        }

        valores.put(COLUNA_NAME, store.getName());
        valores.put(COLUNA_DESCRIPTION, store.getDescription());
        valores.put(COLUNA_ADDRESS, store.getAddress());
        valores.put(COLUNA_IMAGE, store.getMainImage());
        valores.put(COLUNA_EMAIL, store.getEmail());
        valores.put(COLUNA_WEBSITE, store.getWebsite());
        valores.put(COLUNA_TELEPHONE, store.getTelephone());
        valores.put(COLUNA_PRIORITY, store.getPriority());

        // A null date adds no date entry at all rather than an explicit null. A new
        // SimpleDateFormat is made on each call because instances of that class are not safe to
        // share between threads. The text uses a zero-padded 24-hour clock in the device's default
        // time zone.
        if (store.getDate() != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            valores.put(COLUNA_DATE, dateFormat.format(store.getDate()));
        }

        return valores;
    }

    /**
     * Returns null when no row has this id, because deCursorParaStore gives null for an empty
     * cursor. A SQLException from findStore is only printed.
     */
    public Store getStore(long id) {
        Cursor c = null;
        try {
            c = findStore(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Store store = deCursorParaStore(c);
        c.close();
        return store;
    }

    /**
     * Passes the id as a string to the inherited consultar, as the value matched against the _id
     * column.
     */
    public Cursor findStore(long id) throws SQLException {
        return consultar(TABLE_STORE, COLUNA_ID, String.valueOf(id));
    }

    /**
     * Reads only the row the cursor is currently on, so the cursor must already be positioned on a
     * row. A null or empty cursor yields null rather than an empty Store. Columns are looked up by
     * name, so the cursor must include every column read here.
     */
    public static Store deCursorParaStore(Cursor c) {
        Store store = null;
        if (c != null && c.getCount() >= 1) {
            store = new Store();

            store.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
            store.setName(c.getString(c.getColumnIndex(COLUNA_NAME)));
            store.setDescription(c.getString(c.getColumnIndex(COLUNA_DESCRIPTION)));
            store.setAddress(c.getString(c.getColumnIndex(COLUNA_ADDRESS)));
            store.setMainImage(c.getString(c.getColumnIndex(COLUNA_IMAGE)));
            store.setEmail(c.getString(c.getColumnIndex(COLUNA_EMAIL)));
            store.setWebsite(c.getString(c.getColumnIndex(COLUNA_WEBSITE)));
            store.setTelephone(c.getString(c.getColumnIndex(COLUNA_TELEPHONE)));
            store.setEmail(c.getString(c.getColumnIndex(COLUNA_EMAIL)));
            store.setPriority(c.getInt(c.getColumnIndex(COLUNA_PRIORITY)));

            // Date de string para Date
            if (!c.isNull(c.getColumnIndex(COLUNA_DATE))) {
                // A stored date that does not match the pattern is logged and skipped. The Store's
                // date then stays unset instead of the whole read failing.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String answeredAt = c.getString(c.getColumnIndex(COLUNA_DATE));
                try {
                    Date date = dateFormat.parse(answeredAt);
                    store.setDate(date);
                } catch (ParseException e) {
                    Log.e("PARSE", "Parsing datetime failed", e);
                    e.printStackTrace();
                }
            }
        }
        return store;
    }

    /**
     * Matches the row whose _id equals String.valueOf of the Store's id. Because the values also
     * carry a positive id, the key is written back with the same value. Returns the result of the
     * inherited atualizar.
     */
    public long atualizarStore(Store store) {
        ContentValues valores = deStoreParaContentValues(store);
        return atualizar(TABLE_STORE, valores,
                new String[]{COLUNA_ID},
                new String[]{String.valueOf(store.getId())});
    }

    /**
     * Deletes by _id and returns the boolean from the inherited remover.
     */
    public boolean removerStore(long id) {
        return remover(TABLE_STORE, COLUNA_ID, id);
    }

    /**
     * Queries mDb directly with no filter and no ordering, returning every column of the table.
     * The caller owns the returned cursor and must close it.
     */
    public Cursor consultarTodosStores() {
        return mDb.query(TABLE_STORE, new String[]{
                        COLUNA_ID,
                        COLUNA_NAME,
                        COLUNA_ADDRESS,
                        COLUNA_PRIORITY,
                        COLUNA_DESCRIPTION,
                        COLUNA_IMAGE,
                         COLUNA_DATE,
                        COLUNA_EMAIL,
                        COLUNA_WEBSITE,
                        COLUNA_TELEPHONE},
                null, null, null, null, null);
    }

    /**
     * Same table through the inherited consultarTodos, which decides which columns come back and
     * in what order.
     */
    public Cursor consultarTodosV2() {
        return consultarTodos(TABLE_STORE);
    }

    /**
     * Unlike consultarTodosStores, this sorts ascending on priority and turns each row into a
     * Store. Any exception, including one thrown partway through the loop, is logged, and the
     * Stores collected so far are returned.
     */
    public List<Store> listarStores() {
        List<Store> stores = new ArrayList<>();
        try {

            String[] columns = {
                    COLUNA_ID,
                    COLUNA_NAME,
                    COLUNA_PRIORITY,
                    COLUNA_ADDRESS,
                    COLUNA_DESCRIPTION,
                    COLUNA_IMAGE,
                    COLUNA_DATE,
                    COLUNA_EMAIL,
                    COLUNA_WEBSITE,
                    COLUNA_TELEPHONE
            };

            // The empty selection and argument arrays pass no filter conditions to consultar.
            String[] selections = {};
            String[] args = {};

            String orderBy = COLUNA_PRIORITY;

            // Consultar todos.
            Cursor c = consultar(TABLE_STORE, columns, selections, args, orderBy);

            // Processar cada linha do cursor
            while (!c.isAfterLast()) {
                // The loop expects consultar to return a cursor already on its first row. Each
                // pass maps the current row and then advances until the cursor is past the last
                // row. This mapping mirrors deCursorParaStore, so a column added there must be
                // added here as well.
                Store store = new Store();
                store.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
                store.setName(c.getString(c.getColumnIndex(COLUNA_NAME)));
                store.setDescription(c.getString(c.getColumnIndex(COLUNA_DESCRIPTION)));
                store.setAddress(c.getString(c.getColumnIndex(COLUNA_ADDRESS)));
                store.setMainImage(c.getString(c.getColumnIndex(COLUNA_IMAGE)));
                store.setWebsite(c.getString(c.getColumnIndex(COLUNA_WEBSITE)));
                store.setTelephone(c.getString(c.getColumnIndex(COLUNA_TELEPHONE)));
                store.setEmail(c.getString(c.getColumnIndex(COLUNA_EMAIL)));
                store.setPriority(c.getInt(c.getColumnIndex(COLUNA_PRIORITY)));

                // Date de string para Date
                if (!c.isNull(c.getColumnIndex(COLUNA_DATE))) {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String answeredAt = c.getString(c.getColumnIndex(COLUNA_DATE));
                    try {
                        Date date = dateFormat.parse(answeredAt);
                        store.setDate(date);
                    } catch (ParseException e) {
                        Log.e("PARSE", "Parsing datetime failed", e);
                        e.printStackTrace();
                    }
                }
                stores.add(store);
                c.moveToNext();
            }
            // Fechar o cursor para liberar memoria.
            c.close();
        } catch (Exception e) {
            Log.e("SQL ERROR", e.getMessage());
        }
        return stores;
    }

    /**
     * Clears only the store table; user rows are untouched.
     */
    public boolean removeTudo() {
        return removerTodos(TABLE_STORE);
    }

    /**
     * Counts rows with DatabaseUtils.queryNumEntries on the shared mDb handle, without building a
     * Store list.
     */
    public long getNumeroDeStores() {
        return DatabaseUtils.queryNumEntries(mDb, TABLE_STORE);
    }

}
