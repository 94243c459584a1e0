/*
 * Stores Post objects in the post table and reads them back, keeping the published date as text.
 * Data goes in through dePostParaContentValues and comes out through deCursorParaPost or the list
 * loops. All of them use the same "yyyy-MM-dd HH:mm:ss" pattern. listarPostsComImagem adds a raw
 * join with the image table to attach one image URL to each post. Cursors returned by the
 * consultar methods belong to the caller.
 */
package br.com.talrelix.talrelix.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import br.com.talrelix.talrelix.Models.Post;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PostDao extends BaseDao {
	//***************** Definição da tabela Post *****************
	public static final String TABLE_POST = "post";

	public static final String COLUNA_ID = "_id";
	public static final String COLUNA_DESCRIPTIVE_TEXT = "descriptive_text";
	public static final String COLUNA_BODY = "body";
	public static final String COLUNA_TITLE = "title";
	public static final String COLUNA_DATE = "date";


	public static final  String POST_CREATE_TABLE = defineTable();

	private static String defineTable() {
		TableBuilder tb = new TableBuilder(TABLE_POST);

		try {
			tb.setPrimaryKey(COLUNA_ID, "INTEGER", true);
			tb.addColuna(COLUNA_DESCRIPTIVE_TEXT, "TEXT", false);
			tb.addColuna(COLUNA_BODY, "TEXT", true);
			tb.addColuna(COLUNA_TITLE, "TEXT", true);
			tb.addColuna(COLUNA_DATE, "DATE", false);


		} catch (Exception e) {
			e.printStackTrace();
		}

		return tb.toString();

	}

	public PostDao(Context ctx) {
		super(ctx);
	}

	public long criarPost(Post post) {
		ContentValues values = dePostParaContentValues(post);

		return inserir(TABLE_POST, values);
	}


	/**
	 * The date is formatted with the same pattern every reader parses, so changing it here means
	 * changing deCursorParaPost, listarPosts and listarPostsComImagem too. Locale.US keeps the
	 * digits ASCII whatever the device locale is. As with the other fields, _id is written only
	 * for a positive id.
	 */
	public static ContentValues dePostParaContentValues(Post post) {
		ContentValues values = new ContentValues();

		if(post.getId() != null && post.getId() > 0) {
			values.put(COLUNA_ID, post.getId());
		}

		values.put(COLUNA_TITLE, post.getTitle());
		values.put(COLUNA_DESCRIPTIVE_TEXT, post.getDescriptiveText());
		values.put(COLUNA_BODY, post.getBody());

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		values.put(COLUNA_DATE, df.format(post.getPublished()));

		return values;
	}

	/**
	 * Converts and closes the cursor inside the try. On SQLException the trace is printed and null
	 * is returned; the result is also null when no row has that id.
	 */
	public Post getPost(long id) {
		Post post = null;
		Cursor c = null;
		try {
			c = findPost(id);
			post = deCursorParaPost(c);
			c.close();
		} catch (SQLException e) {
			e.printStackTrace();

		}





		return post;
	}

	public Cursor findPost(long id) throws SQLException {
		return consultar(TABLE_POST, COLUNA_ID, String.valueOf(id));
	}

	/**
	 * A date that does not match the pattern is logged under the PARSE tag and leaves published
	 * unset, but the rest of the Post is still returned. Like the other converters, it reads the
	 * current row without moving or closing the cursor.
	 */
	public static Post deCursorParaPost(Cursor c) {


		Post post = null;
		if(c != null && c.getCount() >= 1) {

			post = new Post();
			post.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
			post.setTitle(c.getString(c.getColumnIndex(COLUNA_TITLE)));
			post.setDescriptiveText(c.getString(c.getColumnIndex(COLUNA_DESCRIPTIVE_TEXT)));
			post.setBody(c.getString(c.getColumnIndex(COLUNA_BODY)));

			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			String date = c.getString(c.getColumnIndex(COLUNA_DATE));

			try {
				post.setPublished(df.parse(date));
			} catch (ParseException e) {
				Log.e("PARSE", "Parsing datetime failed", e);
				e.printStackTrace();
			}



		}

		return post;
	}

	public long atualizarPost(Post post) {
		ContentValues values = dePostParaContentValues(post);

		return atualizar(TABLE_POST, values, new String[]{COLUNA_ID}, new String[]{String.valueOf(post.getId())});
	}

	public boolean removerPost(long id) {

		return remover(TABLE_POST, COLUNA_ID, id);
	}

	public Cursor consultarTodosPosts() {

		return mDb.query(TABLE_POST, new String[]{COLUNA_ID, COLUNA_TITLE, COLUNA_BODY,
				COLUNA_DESCRIPTIVE_TEXT, COLUNA_DATE},
				null, null, null, null, null);
	}

	public Cursor consultarTodosV2() {
		return consultarTodos(TABLE_POST);
	}

	/**
	 * Uses the same mapping as deCursorParaPost, repeated for each row. It starts from wherever
	 * consultarTodos leaves the cursor and closes the cursor at the end.
	 */
	public List<Post> listarPosts() {
		List<Post> posts = new ArrayList<>();

		Cursor c = consultarTodos(TABLE_POST, new String[]{COLUNA_ID, COLUNA_TITLE, COLUNA_BODY,
			COLUNA_DESCRIPTIVE_TEXT, COLUNA_DATE});
		while(!c.isAfterLast()) {
			Post post = new Post();
			post.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
			post.setTitle(c.getString(c.getColumnIndex(COLUNA_TITLE)));
			post.setDescriptiveText(c.getString(c.getColumnIndex(COLUNA_DESCRIPTIVE_TEXT)));
			post.setBody(c.getString(c.getColumnIndex(COLUNA_BODY)));

			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			String date = c.getString(c.getColumnIndex(COLUNA_DATE));

			try {
				post.setPublished(df.parse(date));
			} catch (ParseException e) {
				Log.e("PARSE", "Parsing datetime failed", e);
				e.printStackTrace();
			}


			posts.add(post);
			c.moveToNext();
		}

		c.close();

		return posts;
	}

	/**
	 * Returns posts newest first. Dates are stored as zero-padded yyyy-MM-dd HH:mm:ss text, so
	 * sorting that text in descending order matches time order. The query relies on an image table
	 * with post_id and url columns, and mainImage is null for a post with no image row.
	 */
	public List<Post> listarPostsComImagem() {
		List<Post> posts = new ArrayList<>();

		// One row per post, with the URL of one of its images (if any)
		Cursor c = mDb.rawQuery("SELECT post.*, image.url FROM post\n" +
				"LEFT JOIN image ON image.post_id = post.\"_id\"\n" +
				"GROUP BY post.\"_id\" ORDER BY post.date DESC", null);

		// rawQuery returns a cursor before its first row, so it is moved to the first row here. On
		// an empty result isAfterLast is true at once, and the loop does not run.
		if(c != null) {
			c.moveToFirst();
		}
		while(!c.isAfterLast()) {
			Post post = new Post();
			post.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
			post.setTitle(c.getString(c.getColumnIndex(COLUNA_TITLE)));
			post.setDescriptiveText(c.getString(c.getColumnIndex(COLUNA_DESCRIPTIVE_TEXT)));
			post.setBody(c.getString(c.getColumnIndex(COLUNA_BODY)));

			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			post.setMainImage(c.getString(c.getColumnIndex("url")));


			String date = c.getString(c.getColumnIndex(COLUNA_DATE));

			try {
				post.setPublished(df.parse(date));
			} catch (ParseException e) {
				Log.e("PARSE", "Parsing datetime failed", e);
				e.printStackTrace();
			}

			posts.add(post);
			c.moveToNext();
		}

		c.close();

		return posts;
	}

	public boolean removeTudo() {
		return removerTodos(TABLE_POST);
	}

	public long getNumeroDePosts() {

		return DatabaseUtils.queryNumEntries(mDb, TABLE_POST);
	}

}
