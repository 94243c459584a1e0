package br.com.talrelix.talrelix.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import br.com.talrelix.talrelix.Models.Exam;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe modelo do repositorio de entidades exam.
 *
 */
public class ExamDao extends BaseDao {

    public static final String TABLE_EXAM = "exam";
    public static final String COLUNA_ID = "_id";
    public static final String COLUNA_PET_NAME = "pet_name";
    public static final String COLUNA_NAME = "name";
    public static final String COLUNA_DOCTOR_NAME = "doctor_name";
    public static final String COLUNA_DATE = "date";
    public static final String COLUNA_OBSERVATION = "observation";
    /**
     * Built once when the class loads; defineTable prints builder errors and still returns
     * whatever the builder produced.
     */
    public static final String EXAM_CREATE_TABLE = defineTable();

    private static String defineTable() {

        // Create a new instance
        TableBuilder tb = new TableBuilder(TABLE_EXAM);
        try {
            // Instantiate our singular primary key here:
            tb.setPrimaryKey(COLUNA_ID, "INTEGER", true);
            tb.addColuna(COLUNA_PET_NAME, "TEXT", false);
            tb.addColuna(COLUNA_NAME, "TEXT", false);
            tb.addColuna(COLUNA_DATE, "DATE", false);
            tb.addColuna(COLUNA_DOCTOR_NAME, "TEXT", false);
            tb.addColuna(COLUNA_OBSERVATION, "TEXT", false);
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
    public ExamDao(Context ctx) {
        super(ctx);

    }

    /**
     * Responsavel pela criação de um exame.
     *
     * @param exam exame a ser criado.
     * @return número de linha da inserção.
     */
    public long criarExame(Exam exam) {

        ContentValues values = deExameParaContentValues(exam);
        return inserir(TABLE_EXAM, values);
    }

    /**
     * Converter uma exame para um ContentValues para usar no SQLite.
     */

    public static ContentValues deExameParaContentValues(Exam exam) {
        ContentValues values = new ContentValues();

        // A null or non-positive id is left out, so on insert SQLite assigns the INTEGER primary
        // key.
        if (exam.getId() != null && exam.getId() > 0) {
            values.put(COLUNA_ID, exam.getId());
        }
        values.put(COLUNA_NAME, exam.getName());
        // With no createdAt the date column is omitted: it stays NULL on insert and keeps its old
        // value on update.
        if (exam.getCreatedAt() != null) {
            // This pattern must match the one used to parse the column when reading; its
            // fixed-width fields also make text order equal time order, which the date sort in
            // listarExames depends on.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            values.put(COLUNA_DATE, dateFormat.format(exam.getCreatedAt()));
        }
        values.put(COLUNA_PET_NAME, exam.getPetName());
        values.put(COLUNA_DOCTOR_NAME, exam.getDoctorName());
        values.put(COLUNA_OBSERVATION, exam.getObservation());
        return values;
    }

    /**
     * Returns null when no exam has this id.
     */
    public Exam getExam(long id) {

        Cursor c = null;

        try {
            c = findExam(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Exam exam = deCursorParaExame(c);
        c.close();

        return exam;

    }

    /**
     * Tentar encontrar um exame com um id
     *
     * @return Cursor
     * @throws SQLException
     */
    public Cursor findExam(long id) throws SQLException {
        return consultar(TABLE_EXAM, COLUNA_ID, String.valueOf(id));

    }

    /**
     * Mapear um cursor para entity.
     *
     * @param c cursor com os dados.
     */
    public static Exam deCursorParaExame(Cursor c) {

        Exam exam;
        // A null or empty cursor yields null; otherwise the row the cursor is on is mapped.
        if (c != null && c.getCount() >= 1) {
            exam = new Exam();
            exam.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
            exam.setName(c.getString(c.getColumnIndex(COLUNA_NAME)));
            exam.setDoctorName(c.getString(c.getColumnIndex(COLUNA_DOCTOR_NAME)));
            exam.setPetName(c.getString(c.getColumnIndex(COLUNA_PET_NAME)));
            exam.setObservation(c.getString(c.getColumnIndex(COLUNA_OBSERVATION)));
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String answeredAt = c.getString(c.getColumnIndex(COLUNA_DATE));
            try {
                // An unparseable date is logged and createdAt stays unset instead of failing the
                // whole read; a NULL date (an exam saved without createdAt) leaves it unset too.
                if (answeredAt != null) exam.setCreatedAt(dateFormat.parse(answeredAt));
            } catch (ParseException e) {
                Log.e("PARSE", "Parsing datetime failed", e);
                e.printStackTrace();
            }
        } else {
            exam = null;
        }

        return exam;
    }

    /**
     * Atualizar um exame.
     *
     * @param exam exame a ser atualizado
     * @return numero da linha atualizada
     */
    public long atualizarExame(Exam exam) {

        ContentValues values = deExameParaContentValues(exam);
        // Matches the row by _id alone and overwrites the name, pet, doctor and observation
        // columns.
        return atualizar(TABLE_EXAM, values, new String[]{COLUNA_ID}, new String[]{
                String.valueOf(exam.getId())});
    }

    /**
     * Remover um exame com um ID espefico
     *
     * @param id id do exame a ser removido
     * @return resultado da remoção
     */
    public boolean removerExame(long id) {
        return remover(TABLE_EXAM, COLUNA_ID, id);
    }

    /**
     * Traz todos os exames
     */
    public Cursor consultarTodosExames() {
        return mDb.query(TABLE_EXAM, new String[]{COLUNA_ID, COLUNA_NAME, COLUNA_PET_NAME,COLUNA_DATE,
                        COLUNA_OBSERVATION,COLUNA_DOCTOR_NAME},
                null, null, null, null, null);

    }

    public Cursor consultarTodosV2() {
        return consultarTodos(TABLE_EXAM);
    }

    /**
     * Pega uma lista contendo todas as entidades nessa tabela.
     *
     * @return lista de exames
     */
    public List<Exam> listarExames() {

        List<Exam> respostas = new ArrayList<Exam>();

        // Newest exams first: the date text sorts chronologically because of its fixed format.
        Cursor c = consultaBasica(TABLE_EXAM,
                new String[]{COLUNA_ID, COLUNA_NAME, COLUNA_PET_NAME,COLUNA_DATE,
                        COLUNA_OBSERVATION,COLUNA_DOCTOR_NAME}, null, COLUNA_DATE + " desc");

        // Each pass maps one row and advances; stepping past the last row ends the loop.
        while (!c.isAfterLast()) {
            Exam exam = new Exam();
            exam.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
            exam.setName(c.getString(c.getColumnIndex(COLUNA_NAME)));
            exam.setDoctorName(c.getString(c.getColumnIndex(COLUNA_DOCTOR_NAME)));
            exam.setPetName(c.getString(c.getColumnIndex(COLUNA_PET_NAME)));
            exam.setObservation(c.getString(c.getColumnIndex(COLUNA_OBSERVATION)));
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String answeredAt = c.getString(c.getColumnIndex(COLUNA_DATE));
            try {
                if (answeredAt != null) exam.setCreatedAt(dateFormat.parse(answeredAt));
            } catch (ParseException e) {
                Log.e("PARSE", "Parsing datetime failed", e);
                e.printStackTrace();
            }

            respostas.add(exam);
            c.moveToNext();

        }

        c.close();
        return respostas;

    }

    public boolean removeTudo() {
        return removerTodos(TABLE_EXAM);
    }

    /**
     * Traz o número de exames
     */
    public long getNumeroDeExames() {
        // Counts rows with a COUNT query without loading them.
        return DatabaseUtils.queryNumEntries(mDb, TABLE_EXAM);
    }

}
