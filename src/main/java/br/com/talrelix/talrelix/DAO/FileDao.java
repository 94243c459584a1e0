package br.com.talrelix.talrelix.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import br.com.talrelix.talrelix.Models.Exam;
import br.com.talrelix.talrelix.Models.File;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe modelo do repositorio de entidades file.
 *
 */
public class FileDao extends BaseDao {

    public static final String TABLE_FILE = "file";
    public static final String COLUNA_ID = "_id";
    public static final String COLUNA_EXAM_ID = "exam_id";
    public static final String COLUNA_URL = "url";
    public static final String COLUNA_CONTENT_TYPE = "content_type";

    /**
     * Built once at class load; builder errors are printed and the partial definition is still
     * returned.
     */
    public static final String FILE_CREATE_TABLE = defineTable();

    private static String defineTable() {

        // Create a new instance
        TableBuilder tb = new TableBuilder(TABLE_FILE);
        try {
            // Instantiate our singular primary key here:
            tb.setPrimaryKey(COLUNA_ID, "INTEGER", true);
            tb.addColuna(COLUNA_URL, "TEXT", true);
            tb.addColuna(COLUNA_CONTENT_TYPE, "TEXT", true);
            // exam_id references exam._id; because DbAdapter enables foreign keys, an exam_id with
            // no matching exam makes the insert or update fail. DbAdapter also indexes this
            // column.
            tb.addFK(COLUNA_EXAM_ID, "INTEGER", ExamDao.TABLE_EXAM, ExamDao.COLUNA_ID, 4, 4);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return tb.toString();
    }

    /**
     * Construtor
     *
     * @param ctx contexto para ser utilizado
     */
    public FileDao(Context ctx) {
        super(ctx);

    }

    /**
     * Responsavel pela criação de um arquivo.
     *
     * @param file arquivo a ser criado.
     * @return número de linha da inserção.
     */
    public long criarFile(File file) {

        ContentValues values = deFileParaContentValues(file);
        return inserir(TABLE_FILE, values);
    }

    /**
     * Converter uma file para um ContentValues para usar no SQLite.
     */

    public static ContentValues deFileParaContentValues(File file) {
        ContentValues values = new ContentValues();

        // A null or non-positive id is left out so SQLite assigns one on insert.
        if (file.getId() != null && file.getId() > 0) {
            values.put(COLUNA_ID, file.getId());
        }
        values.put(COLUNA_URL, file.getUrl());
        values.put(COLUNA_CONTENT_TYPE, file.getContentType());
        values.put(COLUNA_EXAM_ID, file.getExamId());

        return values;
    }

    public File getFile(long id) {

        Cursor c = null;

        try {
            c = findFile(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        File file = deCursorParaFile(c);
        c.close();

        return file;

    }

    /**
     * The exam must have an id, since a null id fails when unboxed to long. If several files share
     * the exam, only the row the cursor is on is returned; no match gives null.
     */
    public File getFileByExam(Exam exam) {

        Cursor c = null;

        try {
            c = findFileByExamId(exam.getId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        File file = deCursorParaFile(c);
        c.close();

        return file;

    }


    /**
     * Tentar encontrar um arquivo pelo id do exame
     *
     * @return Cursor
     * @throws SQLException
     */
    public Cursor findFileByExamId(long examId) throws SQLException {
        return consultar(TABLE_FILE, COLUNA_EXAM_ID, String.valueOf(examId));

    }
    /**
     * Tentar encontrar um arquivo com um id
     *
     * @return Cursor
     * @throws SQLException
     */
    public Cursor findFile(long id) throws SQLException {
        return consultar(TABLE_FILE, COLUNA_ID, String.valueOf(id));

    }

    /**
     * Mapear um cursor para entity.
     *
     * @param c cursor com os dados.
     */
    public static File deCursorParaFile(Cursor c) {

        File file;
        // A null or empty cursor yields null rather than an empty file.
        if (c != null && c.getCount() >= 1) {
            file = new File();
            file.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
            file.setUrl(c.getString(c.getColumnIndex(COLUNA_URL)));
            file.setContentType(c.getString(c.getColumnIndex(COLUNA_CONTENT_TYPE)));
            file.setExamId(c.getLong(c.getColumnIndex(COLUNA_EXAM_ID)));

        } else {
            file = null;
        }

        return file;
    }

    /**
     * Atualizar um arquivo.
     *
     * @param file arquivo a ser atualizado
     * @return numero da linha atualizada
     */
    public long atualizarFile(File file) {

        ContentValues values = deFileParaContentValues(file);
        // The row is matched by _id only; exam_id is rewritten too, so it must still reference an
        // existing exam.
        return atualizar(TABLE_FILE, values, new String[]{COLUNA_ID}, new String[]{
                String.valueOf(file.getId())});
    }

    /**
     * Remover um arquivo com um ID espefico
     *
     * @param id id do arquivo a ser removido
     * @return resultado da remoção
     */
    public boolean removerFile(long id) {
        return remover(TABLE_FILE, COLUNA_ID, id);
    }

    /**
     * Traz todos os arquivos
     */
    public Cursor consultarTodosFiles() {
        return mDb.query(TABLE_FILE, new String[]{COLUNA_ID, COLUNA_URL, COLUNA_CONTENT_TYPE,COLUNA_EXAM_ID
                        },
                null, null, null, null, null);

    }

    public Cursor consultarTodosV2() {
        return consultarTodos(TABLE_FILE);
    }

    /**
     * Pega uma lista contendo todas as entidades nessa tabela.
     *
     * @return lista de arquivos
     */
    public List<File> listarFiles() {

        List<File> files = new ArrayList<File>();

        // No ordering is requested, so the list follows whatever order the query returns.
        Cursor c = consultarTodos(TABLE_FILE,
                new String[]{COLUNA_ID, COLUNA_URL, COLUNA_CONTENT_TYPE,COLUNA_EXAM_ID});

        // Each pass maps one row and advances; stepping past the last row ends the loop.
        while (!c.isAfterLast()) {
            File file = new File();
            file.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
            file.setUrl(c.getString(c.getColumnIndex(COLUNA_URL)));
            file.setContentType(c.getString(c.getColumnIndex(COLUNA_CONTENT_TYPE)));
            file.setExamId(c.getLong(c.getColumnIndex(COLUNA_EXAM_ID)));

            files.add(file);
            c.moveToNext();

        }

        c.close();
        return files;

    }

    public boolean removeTudo() {
        return removerTodos(TABLE_FILE);
    }

    /**
     * Verifica se há algum arquivo no banco de dados.
     *
     * @return verdadeiro caso exista ao menos um arquivo
     */
    public boolean isLoggedIn() {
        // True as soon as the file table holds any row, whichever exam it belongs to.
        return getNumeroDeFiles() > 0;
    }

    /**
     * Traz o número de arquivos
     */
    public long getNumeroDeFiles() {
        return DatabaseUtils.queryNumEntries(mDb, TABLE_FILE);
    }

}
