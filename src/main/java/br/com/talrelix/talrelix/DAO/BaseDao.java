package br.com.talrelix.talrelix.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * Base de todos os DAOs: abre e fecha o banco através do DbAdapter e reúne as operações comuns.
 * Cursors come back on their first row. A DAO used without open() opens the database itself on
 * its first call.
 */
public abstract class BaseDao {

    private final DbAdapter dbAdapter;
    protected SQLiteDatabase mDb;

    public BaseDao(Context ctx) {
        this.dbAdapter = new DbAdapter(ctx);
    }

    public void open() {
        mDb = dbAdapter.open();
    }

    public void close() {
        dbAdapter.close();
    }

    private SQLiteDatabase banco() {
        if (mDb == null || !mDb.isOpen()) {
            open();
        }
        return mDb;
    }

    /**
     * @return o id da linha inserida, ou -1 quando o banco a recusa (NOT NULL, id repetido, FK).
     */
    protected long inserir(String tabela, ContentValues valores) {
        return banco().insert(tabela, null, valores);
    }

    /**
     * Atualiza as linhas em que cada coluna de colunas é igual ao valor de mesma posição.
     */
    protected long atualizar(String tabela, ContentValues valores, String[] colunas, String[] valoresWhere) {
        return banco().update(tabela, valores, where(colunas), valoresWhere);
    }

    protected boolean remover(String tabela, String coluna, long id) {
        return banco().delete(tabela, coluna + " = ?", new String[]{String.valueOf(id)}) > 0;
    }

    protected boolean removerTodos(String tabela) {
        return banco().delete(tabela, "1", null) > 0;
    }

    protected Cursor consultar(String tabela, String coluna, String valor) {
        return primeiraLinha(banco().query(tabela, null, coluna + " = ?", new String[]{valor}, null, null, null));
    }

    /**
     * Cada coluna de selecoes é comparada ao argumento de mesma posição.
     */
    protected Cursor consultar(String tabela, String[] colunas, String[] selecoes, String[] argumentos, String ordem) {
        return primeiraLinha(banco().query(tabela, colunas, where(selecoes), argumentos, null, null, ordem));
    }

    protected Cursor consultarTodos(String tabela) {
        return consultarTodos(tabela, null);
    }

    protected Cursor consultarTodos(String tabela, String[] colunas) {
        return primeiraLinha(banco().query(tabela, colunas, null, null, null, null, null));
    }

    protected Cursor consultaBasica(String tabela, String[] colunas, String selecao, String ordem) {
        return primeiraLinha(banco().query(tabela, colunas, selecao, null, null, null, ordem));
    }

    private static String where(String[] colunas) {
        if (colunas == null || colunas.length == 0) {
            return null;
        }
        return TextUtils.join(" = ? AND ", colunas) + " = ?";
    }

    private static Cursor primeiraLinha(Cursor c) {
        c.moveToFirst();
        return c;
    }
}
