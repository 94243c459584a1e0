/*
 * Maps Services objects to rows of the service table, which product rows point to through
 * service_id. It follows the same path as the other DAOs: ContentValues for inserir and atualizar,
 * a cursor converter for single lookups, and a list loop for full reads. Raw cursors are left for
 * the caller to close.
 */
package br.com.talrelix.talrelix.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import br.com.talrelix.talrelix.Models.Services;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ServiceDao extends BaseDao {
	//***************** Definição da tabela Service *****************
	public static final String TABLE_SERVICE = "service";

	public static final String COLUNA_ID = "_id";
	public static final String COLUNA_NAME = "name";
	public static final String COLUNA_DESCRIPTION = "description";
	public static final String COLUNA_IMAGE = "image";



	/**
	 * ProductDao also reads this table name and the _id column name to declare its foreign key, so
	 * renaming them changes the product table's definition.
	 */
	public static final  String SERVICE_CREATE_TABLE = defineTable();

	private static String defineTable() {
		TableBuilder tb = new TableBuilder(TABLE_SERVICE);

		try {
			tb.setPrimaryKey(COLUNA_ID, "INTEGER", true);
			tb.addColuna(COLUNA_DESCRIPTION, "TEXT", true);
			tb.addColuna(COLUNA_NAME, "TEXT", true);
			tb.addColuna(COLUNA_IMAGE, "TEXT", false);


		} catch (Exception e) {
			e.printStackTrace();
		}

		return tb.toString();

	}

	public ServiceDao(Context ctx) {
		super(ctx);
	}

	public long criarServico(Services services) {
		ContentValues values = deServicoParaContentValues(services);

		return inserir(TABLE_SERVICE, values);
	}


	/**
	 * _id is written only for a positive id, so a new service is inserted without one. Name,
	 * description and image are copied as given, nulls included.
	 */
	public static ContentValues deServicoParaContentValues(Services services) {
		ContentValues values = new ContentValues();

		if(services.getId() != null && services.getId() > 0) {
			values.put(COLUNA_ID, services.getId());
		}

		values.put(COLUNA_NAME, services.getName());
		values.put(COLUNA_DESCRIPTION, services.getDescription());
		values.put(COLUNA_IMAGE, services.getImage());


		return values;
	}

	public Services getService(long id) {
		Cursor c = null;
		try {
			c = findService(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		Services services = deCursorParaServico(c);

		c.close();
		return services;
	}

	public Cursor findService(long id) throws SQLException {
		return consultar(TABLE_SERVICE, COLUNA_ID, String.valueOf(id));
	}

	/**
	 * Returns null for a null or empty cursor. Otherwise it reads the current row without moving
	 * or closing the cursor, which getService closes afterwards.
	 */
	public static Services deCursorParaServico(Cursor c) {


		Services services = null;
		if(c != null && c.getCount() >= 1) {

			services = new Services();
			services.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
			services.setName(c.getString(c.getColumnIndex(COLUNA_NAME)));
			services.setDescription(c.getString(c.getColumnIndex(COLUNA_DESCRIPTION)));
			services.setImage(c.getString(c.getColumnIndex(COLUNA_IMAGE)));



		}

		return services;
	}

	public long atualizarServico(Services services) {
		ContentValues values = deServicoParaContentValues(services);

		return atualizar(TABLE_SERVICE, values, new String[]{COLUNA_ID}, new String[]{String.valueOf(services.getId())});
	}

	/**
	 * Deletes by _id through BaseDao.remover. Product rows refer to this row by service_id, so
	 * what happens to them depends on the foreign key declared in ProductDao's table definition.
	 */
	public boolean removerServico(long id) {

		return remover(TABLE_SERVICE, COLUNA_ID, id);
	}

	public Cursor consultarTodosServicos() {

		return mDb.query(TABLE_SERVICE, new String[]{COLUNA_ID, COLUNA_NAME, COLUNA_DESCRIPTION,
				COLUNA_IMAGE},
				null, null, null, null, null);
	}

	public Cursor consultarTodosV2() {
		return consultarTodos(TABLE_SERVICE);
	}

	/**
	 * Reads from wherever consultarTodos leaves the cursor, one row per pass until isAfterLast,
	 * then closes the cursor.
	 */
	public List<Services> listarServicos() {
		List<Services> respostas = new ArrayList<>();

		Cursor c = consultarTodos(TABLE_SERVICE, new String[]{COLUNA_ID, COLUNA_NAME, COLUNA_DESCRIPTION,
				COLUNA_IMAGE});
		while(!c.isAfterLast()) {
			Services services = new Services();
			services.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
			services.setName(c.getString(c.getColumnIndex(COLUNA_NAME)));
			services.setDescription(c.getString(c.getColumnIndex(COLUNA_DESCRIPTION)));
			services.setImage(c.getString(c.getColumnIndex(COLUNA_IMAGE)));



			respostas.add(services);
			c.moveToNext();
		}

		c.close();

		return respostas;
	}

	public boolean removeTudo() {
		return removerTodos(TABLE_SERVICE);
	}

	public long getNumeroDeServicos() {

		return DatabaseUtils.queryNumEntries(mDb, TABLE_SERVICE);
	}
}
