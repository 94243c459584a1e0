/*
 * Maps User objects to and from rows of the user table, following the same BaseDao pattern as the
 * store table. Inserts and updates build their values with deUserParaContentValues, findUser with
 * deCursorParaUser serves single-row reads, and listarUsers maps every row. isLoggedIn only checks
 * whether any user row exists, so clearing the table with removeTudo makes it return false.
 */
package br.com.talrelix.talrelix.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import br.com.talrelix.talrelix.Models.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserDao extends BaseDao {

    // table name
    public static final String TABLE_USER = "user";

    // Table columns
    public static final String COLUNA_ID = "_id";
    public static final String COLUNA_NAME = "name";
    public static final String COLUNA_EMAIL = "email";
    public static final String COLUNA_TELEPHONE = "telephone";
    public static final String COLUNA_AUTHENTICATION_TOKEN = "authentication_token";

    // Database creation SQL statement
    public static final String USER_CREATE_TABLE = defineTable();

    /**
     * Same builder approach as the store table: exceptions are printed and swallowed, and the
     * builder's text is returned regardless.
     */
    private static String defineTable() {
        TableBuilder tb = new TableBuilder(TABLE_USER);
        try {
            tb.setPrimaryKey(COLUNA_ID, "INTEGER", true);
            tb.addColuna(COLUNA_TELEPHONE, "TEXT", true);
            tb.addColuna(COLUNA_NAME, "TEXT", true);
            tb.addColuna(COLUNA_EMAIL, "TEXT", false);
            tb.addColuna(COLUNA_AUTHENTICATION_TOKEN, "TEXT", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tb.toString();
    }

    public UserDao(Context ctx) {
        super(ctx);
    }

    /**
     * Returns the id produced by the inherited inserir.
     */
    public long criarUser(User user) {
        ContentValues valores = deUserParaContentValues(user);
        long id = inserir(TABLE_USER, valores);
        return id;
    }

    /**
     * A null or non-positive id is left out, so the insert assigns the key. The authentication
     * token is written as given, null included.
     */
    public static ContentValues deUserParaContentValues(User user) {
        ContentValues valores = new ContentValues();
        if (user.getId() != null && user.getId() > 0) {
            valores.put(COLUNA_ID, user.getId());
        }

        valores.put(COLUNA_NAME, user.getName());
        valores.put(COLUNA_TELEPHONE, user.getTelephone());
        valores.put(COLUNA_EMAIL, user.getEmail());
        valores.put(COLUNA_AUTHENTICATION_TOKEN, user.getAuthenticationToken());
        return valores;
    }

    /**
     * Returns null when no user row has this id, since deCursorParaUser gives null for an empty
     * cursor.
     */
    public User getUser(long id) {
        Cursor c = null;
        try {
            c = findUser(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        User user = deCursorParaUser(c);
        c.close();
        return user;
    }

    public Cursor findUser(long id) throws SQLException {
        return consultar(TABLE_USER, COLUNA_ID, String.valueOf(id));
    }

    /**
     * Reads only the cursor's current row. A null or empty cursor yields null.
     */
    public static User deCursorParaUser(Cursor c) {
        User user = null;
        if (c != null && c.getCount() >= 1) {
            user = new User();

            user.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
            user.setName(c.getString(c.getColumnIndex(COLUNA_NAME)));
            user.setTelephone(c.getString(c.getColumnIndex(COLUNA_TELEPHONE)));
            user.setEmail(c.getString(c.getColumnIndex(COLUNA_EMAIL)));
            user.setAuthenticationToken(c.getString(c.getColumnIndex(COLUNA_AUTHENTICATION_TOKEN)));
        }
        return user;
    }

    /**
     * Updates the row whose _id equals the text form of the User's id, and returns the result of
     * atualizar.
     */
    public long atualizarUser(User user) {
        ContentValues valores = deUserParaContentValues(user);
        return atualizar(TABLE_USER, valores,
                new String[]{COLUNA_ID},
                new String[]{String.valueOf(user.getId())});
    }

    public boolean removerUser(long id) {
        return remover(TABLE_USER, COLUNA_ID, id);
    }

    /**
     * Unfiltered, unsorted query on mDb. The caller must close the returned cursor.
     */
    public Cursor consultarTodosUsers() {
        return mDb.query(TABLE_USER, new String[]{
                        COLUNA_ID,
                        COLUNA_NAME,
                        COLUNA_TELEPHONE,
                        COLUNA_EMAIL,
                        COLUNA_AUTHENTICATION_TOKEN},
                null, null, null, null, null);
    }

    public Cursor consultarTodosV2() {
        return consultarTodos(TABLE_USER);
    }

    /**
     * Unlike listarStores, no exception is caught here, so a query failure reaches the caller. The
     * loop expects the cursor to start on its first row.
     */
    public List<User> listarUsers() {
        List<User> users = new ArrayList<>();
        // Consultar todos.
        Cursor c = consultarTodos(TABLE_USER, new String[]{
                COLUNA_ID,
                COLUNA_NAME,
                COLUNA_TELEPHONE,
                COLUNA_EMAIL,
                COLUNA_AUTHENTICATION_TOKEN
        });
        // Processar cada linha do cursor
        while (!c.isAfterLast()) {
            User user = new User();
            user.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
            user.setName(c.getString(c.getColumnIndex(COLUNA_NAME)));
            user.setTelephone(c.getString(c.getColumnIndex(COLUNA_TELEPHONE)));
            user.setEmail(c.getString(c.getColumnIndex(COLUNA_EMAIL)));
            user.setAuthenticationToken(c.getString(c.getColumnIndex(COLUNA_AUTHENTICATION_TOKEN)));
            users.add(user);
            c.moveToNext();
        }
        // Fechar o cursor para liberar memoria.
        c.close();
        return users;
    }

    public boolean removeTudo() {
        return removerTodos(TABLE_USER);
    }

    /**
     * True whenever at least one user row exists, whether or not its token is null.
     */
    public boolean isLoggedIn(){
        return getNumeroDeUsers() > 0;
    }

    /**
     * Counts user rows with DatabaseUtils.queryNumEntries on mDb.
     */
    public long getNumeroDeUsers() {
        return DatabaseUtils.queryNumEntries(mDb, TABLE_USER);
    }
}
