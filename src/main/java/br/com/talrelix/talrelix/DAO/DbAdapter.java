package br.com.talrelix.talrelix.DAO;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Classe modelo da DAO do SQLite.
 *
 */
public class DbAdapter {

    private static final String TAG = "DbAdapter";
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;
    private static final String DB_NAME = "talrelix";

    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on devices that already have the
     * database, which wipes all tables.
     */
    private static final int DATABASE_VERSION = 1;
    private final Context mCtx;

    /**
     * Classe integrada apenas para abstrair a manipulação do banco.
     *
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        @Override
        public void onOpen(SQLiteDatabase db) {

            super.onOpen(db);
            if (!db.isReadOnly()) {
                // Enable foreign key constraints
                db.execSQL("PRAGMA foreign_keys=ON;");
            }

        }
        DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DATABASE_VERSION);
        }
        /**
         * Cria todas as tabelas assim que o banco é criado.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            /*
             * Mudar aqui os scripts de criação das tabelas
             */
            db.execSQL(LaboratoryDao.LABORATORY_CREATE_TABLE);
            db.execSQL(ExamDao.EXAM_CREATE_TABLE);
            db.execSQL(ProductDao.PRODUCT_CREATE_TABLE);
            db.execSQL(ServiceDao.SERVICE_CREATE_TABLE);
            // By this point laboratory, product and post exist, which image references, and exam,
            // which file references.
            db.execSQL(ImageDao.IMAGE_CREATE_TABLE);
            db.execSQL(PostDao.POST_CREATE_TABLE);
            db.execSQL(StoreDao.STORE_CREATE_TABLE);
            db.execSQL(UserDao.USER_CREATE_TABLE);
            db.execSQL(FileDao.FILE_CREATE_TABLE);

            // These indexes cover the foreign key columns and must follow the CREATE TABLE
            // statements, since each names a table that has to exist already.
            db.execSQL("CREATE INDEX `FK_LABORATORY_ID` ON `image` (`laboratory_id`);");
            db.execSQL("CREATE INDEX `FK_PRODUCT_ID` ON `image` (`product_id`);");
            db.execSQL("CREATE INDEX `FK_POST_ID` ON `image` (`post_id`);");
            db.execSQL("CREATE INDEX `FK_SERVICE_ID` ON `product` (`service_id`);");
            db.execSQL("CREATE INDEX `FK_EXAM_ID` ON `file` (`exam_id`);");
            Log.w(TAG, "DB criado com sucesso!");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Atualizando o banco de dados da versão " + oldVersion + " para "
                    + newVersion + ", todos os dados serão perdidos!");
            /*
             * Modificar aqui o tratamento das migrações
             */

            db.execSQL("DROP TABLE IF EXISTS laboratory");
            db.execSQL("DROP TABLE IF EXISTS user");
            db.execSQL("DROP TABLE IF EXISTS " + ExamDao.TABLE_EXAM);
            db.execSQL("DROP TABLE IF EXISTS product");
            db.execSQL("DROP TABLE IF EXISTS service");
            db.execSQL("DROP TABLE IF EXISTS " + ImageDao.TABLE_IMAGE);
            db.execSQL("DROP TABLE IF EXISTS post");
            db.execSQL("DROP TABLE IF EXISTS store");
            db.execSQL("DROP TABLE IF EXISTS " + FileDao.TABLE_FILE);

            // Dropping a table also drops its indexes, so onCreate can recreate both from scratch.
            onCreate(db);
        }
    }

    /**
     * Construtor
     *
     * @param ctx contexto da Classe
     */
    public DbAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Abre a conexão com o banco de dados
     *
     * @return Sqlite pronto para ser usado
     * @throws SQLException Se houver uma exceção.
     */
    public SQLiteDatabase open() throws SQLException {
        // Each call builds a new helper; getWritableDatabase creates the database file or runs
        // onUpgrade as needed.
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return mDb;
    }

    /**
     * Only valid after open, which sets both fields.
     */
    public void close() {
        mDbHelper.close();
        mDb.close();
    }
}
