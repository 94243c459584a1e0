/*
 * Stores and reads image rows, each holding a url and three integer references to laboratory,
 * product and post rows. The schema string is built once, when the class loads, and DbAdapter runs
 * it while creating the database, before adding its indexes on the three reference columns. Writes
 * turn an Image into ContentValues through one mapper; single reads fetch a cursor by column value
 * and map the row it is on; list reads copy every row of a cursor into new Image objects. All
 * queries go through the BaseDao helpers or its mDb field.
 */
package br.com.talrelix.talrelix.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import br.com.talrelix.talrelix.Models.Image;
import br.com.talrelix.talrelix.Models.Laboratory;
import br.com.talrelix.talrelix.Models.Post;
import br.com.talrelix.talrelix.Models.Product;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe modelo do repositorio de entidades image.
 *
 */
public class ImageDao extends BaseDao {

    public static final String TABLE_IMAGE = "image";
    public static final String COLUNA_ID = "_id";
    public static final String COLUNA_URL = "url";
    public static final String COLUNA_LABORATORY_ID = "laboratory_id";
    public static final String COLUNA_POST_ID = "post_id";
    public static final String COLUNA_PRODUCT_ID = "product_id";
    /**
     * Computed by defineTable during class initialisation, so DbAdapter.onCreate can read it
     * without creating an ImageDao.
     */
    public static final String IMAGE_CREATE_TABLE = defineTable();

    private static String defineTable() {

        // Create a new instance
        TableBuilder tb = new TableBuilder(TABLE_IMAGE);
        // A failure while adding a column is only printed, and the partly built table text is
        // still returned and later executed as is.
        try {
            // Instantiate our singular primary key here:
            tb.setPrimaryKey(COLUNA_ID, "INTEGER", true);
            tb.addColuna(COLUNA_URL, "TEXT", true);
            // Each reference column points at the _id of its target table; the numbers 4, 4 are
            // passed to TableBuilder unchanged.
            tb.addFK(COLUNA_LABORATORY_ID, "INTEGER", "laboratory", "_id", 4, 4);
            tb.addFK(COLUNA_PRODUCT_ID, "INTEGER", "product", "_id", 4, 4);
            tb.addFK(COLUNA_POST_ID, "INTEGER", "post", "_id", 4, 4);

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
    public ImageDao(Context ctx) {
        super(ctx);

    }

    /**
     * Responsavel pela criação de uma imagem.
     *
     * @param image imagem a ser criada.
     * @return número de linha da inserção.
     */
    public long criarImagem(Image image) {

        ContentValues values = deImagemParaContentValues(image);
        return inserir(TABLE_IMAGE, values);
    }

    /**
     * Converter uma image para um ContentValues para usar no SQLite.
     */

    public static ContentValues deImagemParaContentValues(Image image) {
        ContentValues values = new ContentValues();

        // An id that is null or not positive is left out, so an insert lets SQLite assign the
        // INTEGER primary key; an image with id 7 instead writes _id 7, which also happens on
        // update.
        if (image.getId() != null && image.getId() > 0) {
            values.put(COLUNA_ID, image.getId());
        }


        values.put(COLUNA_URL, image.getUrl());
        // All three references are written on every insert or update, whether or not the image
        // belongs to that kind of parent.
        values.put(COLUNA_LABORATORY_ID, image.getLaboratoryId());
        values.put(COLUNA_PRODUCT_ID, image.getProductId());
        values.put(COLUNA_POST_ID, image.getPostId());

        return values;
    }

    public Image getImage(long id) {

        Cursor c = null;

        try {
            // If the query throws, c stays null and deCursorParaImagem returns null for it.
            c = findImage(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Image image = deCursorParaImagem(c);
        c.close();

        return image;

    }

    public List<Image> getImagesByLaboratory(Laboratory laboratory) {

        List<Image> respostas = new ArrayList<Image>();

        // The where clause is built by joining the laboratory id into the text, e.g. id 3 gives
        // "laboratory_id = 3"; rows come back in _id order.
        Cursor c = consultaBasica(TABLE_IMAGE,
                new String[]{COLUNA_ID, COLUNA_URL, COLUNA_LABORATORY_ID, COLUNA_PRODUCT_ID, COLUNA_POST_ID},
                COLUNA_LABORATORY_ID + " = " + laboratory.getId(), COLUNA_ID + " ASC");

        // The loop reads from the row the cursor is on until it passes the last row; Android
        // reports isAfterLast as true for an empty cursor, so no matches give an empty list.
        while (!c.isAfterLast()) {
            Image image = new Image();
            image.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
            image.setUrl(c.getString(c.getColumnIndex(COLUNA_URL)));
            image.setLaboratoryId(c.getLong(c.getColumnIndex(COLUNA_LABORATORY_ID)));
            image.setProductId(c.getLong(c.getColumnIndex(COLUNA_PRODUCT_ID)));
            image.setPostId(c.getLong(c.getColumnIndex(COLUNA_POST_ID)));

            respostas.add(image);
            c.moveToNext();

        }

        c.close();
        return respostas;
    }

    public Image getImageByProduct(Product product) {

        Cursor c = null;

        try {
            // The product id goes in as a string; when several images share that product, only the
            // row the cursor is on is returned.
            c = findImageByAttribute(COLUNA_PRODUCT_ID,String.valueOf(product.getId()));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Image image = deCursorParaImagem(c);
        c.close();

        return image;

    }

    /**
     * Tentar encontrar uma imagem pelo valor de uma coluna
     *
     * @return Cursor
     * @throws SQLException
     */
    public Cursor findImageByAttribute(String attr, String val) throws SQLException {
        return consultar(TABLE_IMAGE, attr, val);

    }

    /**
     * Tentar encontrar uma imagem com um id
     *
     * @return Cursor
     * @throws SQLException
     */
    public Cursor findImage(long id) throws SQLException {
        return consultar(TABLE_IMAGE, COLUNA_ID, String.valueOf(id));

    }

    /**
     * Mapear um cursor para entity.
     *
     * @param c cursor com os dados.
     */
    public static Image deCursorParaImagem(Cursor c) {

        Image image;
        // Returns null for a null or empty cursor; otherwise maps the row at the cursor's current
        // position and does not move it.
        if (c != null && c.getCount() >= 1) {
            image = new Image();
            image.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
            image.setUrl(c.getString(c.getColumnIndex(COLUNA_URL)));
            image.setLaboratoryId(c.getLong(c.getColumnIndex(COLUNA_LABORATORY_ID)));
            image.setProductId(c.getLong(c.getColumnIndex(COLUNA_PRODUCT_ID)));
            image.setPostId(c.getLong(c.getColumnIndex(COLUNA_POST_ID)));

        } else {
            image = null;
        }

        return image;
    }

    /**
     * Atualizar uma imagem.
     *
     * @param image imagem a ser atualizada
     * @return numero da linha atualizada
     */
    public long atualizarImagem(Image image) {

        ContentValues values = deImagemParaContentValues(image);
        // Matches the row by _id, so an image whose id is null is turned into the text "null" for
        // the where argument.
        return atualizar(TABLE_IMAGE, values, new String[]{COLUNA_ID}, new String[]{
                String.valueOf(image.getId())});
    }

    /**
     * Remover uma imagem com um ID espefico
     *
     * @param id id da imagem a ser removida
     * @return resultado da remoção
     */
    public boolean removerImagem(long id) {
        return remover(TABLE_IMAGE, COLUNA_ID, id);
    }

    /**
     * Traz todos as imagens
     */
    public Cursor consultarTodasImagens() {
        // The caller owns the returned cursor and must close it; no order is given, so rows come
        // in whatever order SQLite returns them.
        return mDb.query(TABLE_IMAGE, new String[]{COLUNA_ID, COLUNA_URL,
                        COLUNA_LABORATORY_ID, COLUNA_PRODUCT_ID, COLUNA_POST_ID
                },
                null, null, null, null, null);

    }

    public Cursor consultarTodosV2() {
        return consultarTodos(TABLE_IMAGE);
    }

    /**
     * Pega uma lista contendo todas as entidades nessa tabela.
     *
     * @return lista de imagens
     */
    public List<Image> listarImagens() {

        List<Image> respostas = new ArrayList<Image>();

        // Same row copy as getImagesByLaboratory, but over the whole table with no filter.
        Cursor c = consultarTodos(TABLE_IMAGE,
                new String[]{COLUNA_ID, COLUNA_URL, COLUNA_LABORATORY_ID, COLUNA_PRODUCT_ID, COLUNA_POST_ID});

        while (!c.isAfterLast()) {
            Image image = new Image();
            image.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
            image.setUrl(c.getString(c.getColumnIndex(COLUNA_URL)));
            image.setLaboratoryId(c.getLong(c.getColumnIndex(COLUNA_LABORATORY_ID)));
            image.setProductId(c.getLong(c.getColumnIndex(COLUNA_PRODUCT_ID)));
            image.setPostId(c.getLong(c.getColumnIndex(COLUNA_POST_ID)));

            respostas.add(image);
            c.moveToNext();

        }

        c.close();
        return respostas;

    }

    public boolean removeTudo() {
        return removerTodos(TABLE_IMAGE);
    }

    /**
     * Traz o número de imagens
     */
    public long getNumeroDeImagens() {
        // Counts rows in the table with a COUNT query, without loading any of them.
        return DatabaseUtils.queryNumEntries(mDb, TABLE_IMAGE);
    }

    public List<Image> getImagesByPost(Post post) {
        List<Image> respostas = new ArrayList<Image>();

        // Same filter and order as the laboratory lookup, using the post id, e.g. id 12 gives
        // "post_id = 12".
        Cursor c = consultaBasica(TABLE_IMAGE,
                new String[]{COLUNA_ID, COLUNA_URL, COLUNA_LABORATORY_ID, COLUNA_PRODUCT_ID, COLUNA_POST_ID},
                COLUNA_POST_ID + " = " + post.getId(), COLUNA_ID + " ASC");

        while (!c.isAfterLast()) {
            Image image = new Image();
            image.setId(c.getLong(c.getColumnIndex(COLUNA_ID)));
            image.setUrl(c.getString(c.getColumnIndex(COLUNA_URL)));
            image.setLaboratoryId(c.getLong(c.getColumnIndex(COLUNA_LABORATORY_ID)));
            image.setProductId(c.getLong(c.getColumnIndex(COLUNA_PRODUCT_ID)));
            image.setPostId(c.getLong(c.getColumnIndex(COLUNA_POST_ID)));

            respostas.add(image);
            c.moveToNext();

        }

        c.close();
        return respostas;
    }
}
