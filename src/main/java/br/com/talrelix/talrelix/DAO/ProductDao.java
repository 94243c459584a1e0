/*
 * Stores Product rows, each linked to a service by service_id, and maps them to and from Product
 * objects. The create-table text declares that link as a foreign key to the service table, using
 * ServiceDao's table and column constants. Besides single-row lookups and full listings,
 * consultarTodosProdutosByServiceId returns the products of one service in id order.
 */
package br.com.talrelix.talrelix.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import br.com.talrelix.talrelix.Models.Product;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProductDao extends BaseDao {
	//***************** Definição da tabela Product *****************
	public static final String TABLE_PRODUCT = "product";

	public static final String COLUNA_ID = "_id";
	public static final String COLUNA_NAME = "name";
	public static final String COLUNA_SERVICE_ID = "service_id";
	public static final String COLUNA_DESCRIPTION = "description";
	public static final String COLUNA_MAIN_IMAGE = "main_image";
	public static final String COLUNA_PRICE = "price";



	/**
	 * Built when the class loads. It reads ServiceDao.TABLE_SERVICE and ServiceDao.COLUNA_ID,
	 * which are compile-time constants, so no ServiceDao instance is needed.
	 */
	public static final  String PRODUCT_CREATE_TABLE = defineTable();

	private static String defineTable() {
		TableBuilder tb = new TableBuilder(TABLE_PRODUCT);

		try {
			tb.setPrimaryKey(COLUNA_ID, "INTEGER", true);
			tb.addColuna(COLUNA_DESCRIPTION, "TEXT", false);
			tb.addColuna(COLUNA_NAME, "TEXT", true);
			tb.addColuna(COLUNA_PRICE, "REAL", false);
			tb.addColuna(COLUNA_MAIN_IMAGE, "TEXT", false);
			tb.addColuna(COLUNA_SERVICE_ID, "INTEGER", true);
			tb.addFK(COLUNA_SERVICE_ID, null, ServiceDao.TABLE_SERVICE , ServiceDao.COLUNA_ID, 4, 4);


		} catch (Exception e) {
			e.printStackTrace();
		}

		return tb.toString();

	}

	public ProductDao(Context ctx) {
		super(ctx);
	}

	public long criarProduto(Product product) {
		ContentValues values = deProdutoParaContentValues(product);

		return inserir(TABLE_PRODUCT, values);
	}


	/**
	 * _id is put only for a positive id; every other field, serviceId included, is copied as
	 * given.
	 */
	public static ContentValues deProdutoParaContentValues(Product product) {
		ContentValues values = new ContentValues();

		if(product.getId() != null && product.getId() > 0) {
			values.put(COLUNA_ID, product.getId());
		}

		values.put(COLUNA_NAME, product.getName());
		values.put(COLUNA_PRICE, product.getPrice());
		values.put(COLUNA_DESCRIPTION, product.getDescription());
		values.put(COLUNA_MAIN_IMAGE, product.getMainImage());
		values.put(COLUNA_SERVICE_ID, product.getServiceId());

		return values;
	}

	/**
	 * Closes the cursor after the conversion, and returns null when no product has that id.
	 */
	public Product getProduct(long id) {
		Cursor c = null;
		try {
			c = findProduct(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		Product product = deCursorParaProduto(c);

		c.close();
		return product;
	}

	public Cursor findProduct(long id) throws SQLException {
		return consultar(TABLE_PRODUCT, COLUNA_ID, String.valueOf(id));
	}

	/**
	 * Price is read with getDouble and serviceId with getLong, matching their REAL and INTEGER
	 * columns. Reads the current row without moving or closing the cursor, and returns null for a
	 * null or empty cursor.
	 */
	public static Product deCursorParaProduto(Cursor c) {


		Product product = null;
		if(c != null && c.getCount() >= 1) {

			product = new Product();
			product.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
			product.setName(c.getString(c.getColumnIndex(COLUNA_NAME)));
			product.setDescription(c.getString(c.getColumnIndex(COLUNA_DESCRIPTION)));
			product.setMainImage(c.getString(c.getColumnIndex(COLUNA_MAIN_IMAGE)));
			product.setPrice(c.getDouble(c.getColumnIndex(COLUNA_PRICE)));
			product.setServiceId(c.getLong(c.getColumnIndex(COLUNA_SERVICE_ID)));



		}

		return product;
	}

	public long atualizarProduto(Product product) {
		ContentValues values = deProdutoParaContentValues(product);

		return atualizar(TABLE_PRODUCT, values, new String[]{COLUNA_ID}, new String[]{String.valueOf(product.getId())});
	}

	public boolean removerProduto(long id) {

		return remover(TABLE_PRODUCT, COLUNA_ID, id);
	}

	public Cursor consultarTodosProdutos() {

		return mDb.query(TABLE_PRODUCT, new String[]{COLUNA_ID, COLUNA_NAME, COLUNA_DESCRIPTION,
				COLUNA_PRICE, COLUNA_MAIN_IMAGE, COLUNA_SERVICE_ID},
				null, null, null, null, null);
	}


	public Cursor consultarTodosV2() {
		return consultarTodos(TABLE_PRODUCT);
	}

	/**
	 * Starts from wherever consultarTodos leaves the cursor, reads one product per pass until
	 * isAfterLast, then closes the cursor.
	 */
	public List<Product> listarProdutos() {
		List<Product> produtos = new ArrayList<>();

		Cursor c = consultarTodos(TABLE_PRODUCT, new String[]{COLUNA_ID, COLUNA_NAME, COLUNA_DESCRIPTION,
				COLUNA_PRICE, COLUNA_MAIN_IMAGE, COLUNA_SERVICE_ID});
		while(!c.isAfterLast()) {
			Product product = new Product();
			product.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
			product.setName(c.getString(c.getColumnIndex(COLUNA_NAME)));
			product.setDescription(c.getString(c.getColumnIndex(COLUNA_DESCRIPTION)));
			product.setMainImage(c.getString(c.getColumnIndex(COLUNA_MAIN_IMAGE)));
			product.setPrice(c.getDouble(c.getColumnIndex(COLUNA_PRICE)));
			product.setServiceId(c.getLong(c.getColumnIndex(COLUNA_SERVICE_ID)));



			produtos.add(product);
			c.moveToNext();
		}

		c.close();

		return produtos;
	}

	public boolean removeTudo() {
		return removerTodos(TABLE_PRODUCT);
	}

	public long getNumeroDeProdutos() {

		return DatabaseUtils.queryNumEntries(mDb, TABLE_PRODUCT);
	}



	/**
	 * The filter text is built by concatenation, so serviceId 7 gives "service_id = 7", sorted by
	 * "_id ASC". A null serviceId gives "service_id = null", a comparison SQL never treats as
	 * true. The loop reads from wherever consultaBasica leaves the cursor and closes it after the
	 * last row.
	 */
	public List<Product> consultarTodosProdutosByServiceId(Long serviceId) {
		List<Product> respostas = new ArrayList<>();

		Cursor c = consultaBasica(TABLE_PRODUCT, new String[]{COLUNA_ID, COLUNA_NAME, COLUNA_PRICE,
					COLUNA_MAIN_IMAGE, COLUNA_SERVICE_ID, COLUNA_DESCRIPTION},
					COLUNA_SERVICE_ID + " = " + serviceId, COLUNA_ID + " ASC");
		while(!c.isAfterLast()) {
			Product product = new Product();
			product.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
			product.setName(c.getString(c.getColumnIndex(COLUNA_NAME)));
			product.setDescription(c.getString(c.getColumnIndex(COLUNA_DESCRIPTION)));
			product.setMainImage(c.getString(c.getColumnIndex(COLUNA_MAIN_IMAGE)));
			product.setPrice(c.getDouble(c.getColumnIndex(COLUNA_PRICE)));
			product.setServiceId(c.getLong(c.getColumnIndex(COLUNA_SERVICE_ID)));



			respostas.add(product);
			c.moveToNext();
		}

		c.close();

		return respostas;
	}
}
