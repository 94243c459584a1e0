/*
 * Maps Laboratory objects to and from rows of the laboratory table, using BaseDao's helpers and
 * its database handle mDb. Writes turn the object into ContentValues and pass them to inserir or
 * atualizar. Reads turn a cursor back into a Laboratory, either one row through getLaboratory or
 * every row through listarLaboratorios. The consultar methods return raw cursors, which the caller
 * must close. The CREATE TABLE text is built once, when the class loads, for schema setup
 * elsewhere.
 */
package br.com.talrelix.talrelix.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import br.com.talrelix.talrelix.Models.Laboratory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LaboratoryDao extends BaseDao {
	//***************** Definição da tabela Laboratory *****************
	public static final String TABLE_LABORATORY = "laboratory";

	/**
	 * The column is named _id, which is the name Android's CursorAdapter expects, so cursors over
	 * this table carry it.
	 */
	public static final String COLUNA_ID = "_id";
	public static final String COLUNA_NAME = "name";
	public static final String COLUNA_FIRST_DESCRIPTION = "first_description";
	public static final String COLUNA_SECOND_DESCRIPTION = "second_description";
	public static final String COLUNA_WEB_SITE = "web_site";
	public static final String COLUNA_CONTACT_EMAIL = "contact_email";
	public static final String COLUNA_TELEPHONE = "telephone";
	public static final String COLUNA_CELLPHONE = "cellphone";
	public static final String COLUNA_ADDRESS = "address";
	public static final String COLUNA_YOUTUBE_VIDEO = "youtubeVideo";
	public static final String COLUNA_LATITUDE = "latitude";
	public static final String COLUNA_LONGITUDE = "longitude";



	/**
	 * Computed once when the class is initialised. If a builder call throws, defineTable prints
	 * the stack trace and this field holds whatever TableBuilder had built up to that call.
	 */
	public static final  String LABORATORY_CREATE_TABLE = defineTable();

	private static String defineTable() {
		TableBuilder tb = new TableBuilder(TABLE_LABORATORY);

		try {
			tb.setPrimaryKey(COLUNA_ID, "INTEGER", true);
			tb.addColuna(COLUNA_NAME, "TEXT", true);
			tb.addColuna(COLUNA_FIRST_DESCRIPTION, "TEXT", true);
			tb.addColuna(COLUNA_SECOND_DESCRIPTION, "TEXT", false);
			tb.addColuna(COLUNA_WEB_SITE, "TEXT", false);
			tb.addColuna(COLUNA_CONTACT_EMAIL, "TEXT", true);
			tb.addColuna(COLUNA_TELEPHONE, "TEXT", true);
			tb.addColuna(COLUNA_CELLPHONE, "TEXT", false);
			tb.addColuna(COLUNA_ADDRESS, "TEXT", true);
			tb.addColuna(COLUNA_LATITUDE, "REAL", true);
			tb.addColuna(COLUNA_LONGITUDE, "REAL", true);
			tb.addColuna(COLUNA_YOUTUBE_VIDEO, "TEXT", false);


		} catch (Exception e) {
			e.printStackTrace();
		}

		return tb.toString();

	}

	public LaboratoryDao(Context ctx) {
		super(ctx);
	}

	public long criarLaboratorio(Laboratory laboratory) {
		ContentValues values = deLaboratorioParaContentValues(laboratory);

		return inserir(TABLE_LABORATORY, values);
	}


	/**
	 * Used for both insert and update. The id is put only when it is non-null and positive, so a
	 * Laboratory with id null or 0 is written without an _id value. Every other field is copied as
	 * given, nulls included.
	 */
	public static ContentValues deLaboratorioParaContentValues(Laboratory laboratory) {
		ContentValues values = new ContentValues();

		if(laboratory.getId() != null && laboratory.getId() > 0) {
			values.put(COLUNA_ID, laboratory.getId());
		}

		values.put(COLUNA_FIRST_DESCRIPTION, laboratory.getFirstDescription());
		values.put(COLUNA_SECOND_DESCRIPTION, laboratory.getSecondDescription());
	values.put(COLUNA_ADDRESS , laboratory.getAddress());
	values.put(COLUNA_CONTACT_EMAIL, laboratory.getContactEmail());
		values.put(COLUNA_CELLPHONE, laboratory.getCellphone());
		values.put(COLUNA_TELEPHONE, laboratory.getTelephone());
		values.put(COLUNA_LATITUDE, laboratory.getLatitude());
		values.put(COLUNA_LONGITUDE, laboratory.getLongitude());
		values.put(COLUNA_WEB_SITE, laboratory.getWebsite());
		values.put(COLUNA_YOUTUBE_VIDEO, laboratory.getYoutubeVideo());
		values.put(COLUNA_NAME, laboratory.getName());

		return values;
	}

	/**
	 * Returns null when no row has this id, because deCursorParaLaboratorio builds an object only
	 * when the cursor has at least one row. The cursor is closed here after the conversion.
	 */
	public Laboratory getLaboratory(long id) {
		Cursor c = null;
		try {
			c = findLaboratory(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		Laboratory laboratory = deCursorParaLaboratorio(c);

		c.close();
		return laboratory;
	}

	public Cursor findLaboratory(long id) throws SQLException {
		return consultar(TABLE_LABORATORY, COLUNA_ID, String.valueOf(id));
	}

	/**
	 * Reads the row at the cursor's current position and never moves or closes the cursor, so the
	 * caller must position it and close it. Returns null for a null or empty cursor. Latitude and
	 * longitude are read with getFloat, so they come back at float precision even though the
	 * columns are REAL.
	 */
	public static Laboratory deCursorParaLaboratorio(Cursor c) {


		Laboratory laboratory = null;
		if(c != null && c.getCount() >= 1) {

			laboratory = new Laboratory();
			laboratory.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
			laboratory.setName(c.getString(c.getColumnIndex(COLUNA_NAME)));
			laboratory.setFirstDescription(c.getString(c.getColumnIndex(COLUNA_FIRST_DESCRIPTION)));
			laboratory.setSecondDescription(c.getString(c.getColumnIndex(COLUNA_SECOND_DESCRIPTION)));
			laboratory.setAddress(c.getString(c.getColumnIndex(COLUNA_ADDRESS)));
			laboratory.setCellphone(c.getString(c.getColumnIndex(COLUNA_CELLPHONE)));
			laboratory.setTelephone(c.getString(c.getColumnIndex(COLUNA_TELEPHONE)));
			laboratory.setContactEmail(c.getString(c.getColumnIndex(COLUNA_CONTACT_EMAIL)));
			laboratory.setYoutubeVideo(c.getString(c.getColumnIndex(COLUNA_YOUTUBE_VIDEO)));
			laboratory.setWebsite(c.getString(c.getColumnIndex(COLUNA_WEB_SITE)));
			laboratory.setLatitude(c.getFloat(c.getColumnIndex(COLUNA_LATITUDE)));
			laboratory.setLongitude(c.getFloat(c.getColumnIndex(COLUNA_LONGITUDE)));



		}

		return laboratory;
	}

	/**
	 * Targets the row whose _id equals laboratory.getId() and writes every mapped column from the
	 * object, nulls included, so fields the object leaves empty become NULL. Returns whatever
	 * atualizar returns.
	 */
	public long atualizarLaboratorio(Laboratory laboratory) {
		ContentValues values = deLaboratorioParaContentValues(laboratory);

		return atualizar(TABLE_LABORATORY, values, new String[]{COLUNA_ID}, new String[]{String.valueOf(laboratory.getId())});
	}

	public boolean removerLaboratorio(long id) {

		return remover(TABLE_LABORATORY, COLUNA_ID, id);
	}

	/**
	 * Returns an unordered cursor over all rows and twelve columns. SQLiteDatabase.query leaves it
	 * positioned before the first row, and the caller closes it.
	 */
	public Cursor consultarTodosLaboratorios() {

		return mDb.query(TABLE_LABORATORY, new String[]{COLUNA_ID, COLUNA_FIRST_DESCRIPTION, COLUNA_SECOND_DESCRIPTION,
				COLUNA_ADDRESS, COLUNA_NAME, COLUNA_CELLPHONE, COLUNA_TELEPHONE, COLUNA_WEB_SITE, COLUNA_YOUTUBE_VIDEO,
				COLUNA_LATITUDE, COLUNA_LONGITUDE, COLUNA_CONTACT_EMAIL},
				null, null, null, null, null);
	}

	public Cursor consultarTodosV2() {
		return consultarTodos(TABLE_LABORATORY);
	}

	/**
	 * Uses the same field mapping as deCursorParaLaboratorio. The loop starts from wherever
	 * consultarTodos leaves the cursor, advances one row per pass until isAfterLast, and then
	 * closes the cursor itself.
	 */
	public List<Laboratory> listarLaboratorios() {
		List<Laboratory> respostas = new ArrayList<>();

		Cursor c = consultarTodos(TABLE_LABORATORY, new String[]{COLUNA_ID, COLUNA_FIRST_DESCRIPTION, COLUNA_SECOND_DESCRIPTION,
		COLUNA_ADDRESS, COLUNA_NAME, COLUNA_CELLPHONE, COLUNA_TELEPHONE, COLUNA_WEB_SITE, COLUNA_YOUTUBE_VIDEO,
		COLUNA_LATITUDE, COLUNA_LONGITUDE, COLUNA_CONTACT_EMAIL});
		while(!c.isAfterLast()) {
			Laboratory laboratory = new Laboratory();
			laboratory.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
			laboratory.setName(c.getString(c.getColumnIndex(COLUNA_NAME)));
			laboratory.setFirstDescription(c.getString(c.getColumnIndex(COLUNA_FIRST_DESCRIPTION)));
			laboratory.setSecondDescription(c.getString(c.getColumnIndex(COLUNA_SECOND_DESCRIPTION)));
			laboratory.setAddress(c.getString(c.getColumnIndex(COLUNA_ADDRESS)));
			laboratory.setCellphone(c.getString(c.getColumnIndex(COLUNA_CELLPHONE)));
			laboratory.setTelephone(c.getString(c.getColumnIndex(COLUNA_TELEPHONE)));
			laboratory.setContactEmail(c.getString(c.getColumnIndex(COLUNA_CONTACT_EMAIL)));
			laboratory.setYoutubeVideo(c.getString(c.getColumnIndex(COLUNA_YOUTUBE_VIDEO)));
			laboratory.setWebsite(c.getString(c.getColumnIndex(COLUNA_WEB_SITE)));
			laboratory.setLatitude(c.getFloat(c.getColumnIndex(COLUNA_LATITUDE)));
			laboratory.setLongitude(c.getFloat(c.getColumnIndex(COLUNA_LONGITUDE)));




			respostas.add(laboratory);
			c.moveToNext();
		}

		c.close();

		return respostas;
	}

	public boolean removeTudo() {
		return removerTodos(TABLE_LABORATORY);
	}

	/**
	 * Counts rows with DatabaseUtils.queryNumEntries without loading them.
	 */
	public long getNumeroDeLaboratorios() {

		return DatabaseUtils.queryNumEntries(mDb, TABLE_LABORATORY);
	}

}
