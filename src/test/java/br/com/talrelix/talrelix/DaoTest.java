/*
 * Exercises the DAOs against the app's SQLite database under Robolectric. Models come from the
 * static factories, which the screen tests reuse. Rows are written with the create methods and
 * read back through get, list and filter queries. The tests cover content round trips,
 * newest-first ordering with an undated row listed last, DAOs used without open(), deleting
 * parents clearing their children while the same ids can be written again, and refused inserts,
 * which return -1. Each test expects an empty database at its start; for example, it expects
 * exactly one laboratory after a single insert.
 */
package br.com.talrelix.talrelix;

import android.content.Context;

import br.com.talrelix.talrelix.DAO.ExamDao;
import br.com.talrelix.talrelix.DAO.FileDao;
import br.com.talrelix.talrelix.DAO.ImageDao;
import br.com.talrelix.talrelix.DAO.LaboratoryDao;
import br.com.talrelix.talrelix.DAO.PostDao;
import br.com.talrelix.talrelix.DAO.ProductDao;
import br.com.talrelix.talrelix.DAO.ServiceDao;
import br.com.talrelix.talrelix.DAO.StoreDao;
import br.com.talrelix.talrelix.DAO.UserDao;
import br.com.talrelix.talrelix.Models.Exam;
import br.com.talrelix.talrelix.Models.File;
import br.com.talrelix.talrelix.Models.Image;
import br.com.talrelix.talrelix.Models.Laboratory;
import br.com.talrelix.talrelix.Models.Post;
import br.com.talrelix.talrelix.Models.Product;
import br.com.talrelix.talrelix.Models.Services;
import br.com.talrelix.talrelix.Models.Store;
import br.com.talrelix.talrelix.Models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    /**
     * Application context from Robolectric; every DAO here is built on it, so they all read and
     * write the same database, which is what lets a file written by FileDao be deleted through
     * ExamDao.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fills every laboratory column the tests read back; -23.5f is exact in binary, so the
     * latitude compare with tolerance 0.0001 only checks that the column keeps the value.
     */
    static Laboratory laboratory(long id) {
        Laboratory lab = new Laboratory();
        lab.setId(id);
        lab.setName("Lab");
        lab.setFirstDescription("Primeira");
        lab.setSecondDescription("Segunda");
        lab.setContactEmail("lab@example.com");
        lab.setTelephone("1133334444");
        lab.setAddress("Rua A, 1");
        lab.setLatitude(-23.5f);
        lab.setLongitude(-46.6f);
        return lab;
    }

    /**
     * The time is epoch milliseconds and becomes the published date, which is what the post lists
     * order by.
     */
    static Post post(long id, String title, long time) {
        Post post = new Post();
        post.setId(id);
        post.setTitle(title);
        post.setBody("corpo");
        post.setPublished(new Date(time));
        return post;
    }

    /**
     * Either parent id may be null, and the one that is set attaches the image to a laboratory or
     * a post; the URL embeds the id, so id 10 ends in "10.png" and assertions can tell images
     * apart.
     */
    static Image image(long id, Long laboratoryId, Long postId) {
        Image image = new Image();
        image.setId(id);
        image.setUrl("http://localhost/" + id + ".png");
        image.setLaboratoryId(laboratoryId);
        image.setPostId(postId);
        return image;
    }

    /**
     * The created date comes from epoch milliseconds, and the observation embeds the id so rows
     * differ beyond the name.
     */
    static Exam exam(long id, String name, long time) {
        Exam exam = new Exam();
        exam.setId(id);
        exam.setName(name);
        exam.setCreatedAt(new Date(time));
        exam.setObservation("obs " + id);
        return exam;
    }

    /**
     * The exam id links the file to its exam; a file pointing at an exam that is not stored is
     * refused, as the last test shows with exam 99.
     */
    static File file(long id, long examId) {
        File file = new File();
        file.setId(id);
        file.setUrl("http://localhost/f" + id + ".pdf");
        file.setContentType("application/pdf");
        file.setExamId(examId);
        return file;
    }

    /**
     * The priority orders the store list from low to high, so priority 1 is listed before priority
     * 2.
     */
    static Store store(long id, String name, int priority) {
        Store store = new Store();
        store.setId(id);
        store.setName(name);
        store.setDescription("desc " + name);
        store.setPriority(priority);
        return store;
    }

    @Test
    public void contentReadsBackThroughListAndGet() {
        LaboratoryDao laboratoryDao = new LaboratoryDao(context);
        laboratoryDao.open();
        laboratoryDao.criarLaboratorio(laboratory(6));
        Laboratory lab = laboratoryDao.getLaboratory(6);
        assertEquals("Lab", lab.getName());
        assertEquals("lab@example.com", lab.getContactEmail());
        assertEquals(-23.5f, lab.getLatitude(), 0.0001);
        // One insert gives exactly one listed laboratory, and asking for an id that was never
        // written returns null rather than throwing.
        assertEquals(1, laboratoryDao.listarLaboratorios().size());
        assertNull(laboratoryDao.getLaboratory(7));

        ImageDao imageDao = new ImageDao(context);
        imageDao.open();
        // Inserted as id 2 then id 1, yet id 1 comes back first, so the laboratory's images are
        // not returned in insert order.
        imageDao.criarImagem(image(2, 6L, null));
        imageDao.criarImagem(image(1, 6L, null));
        List<Image> labImages = imageDao.getImagesByLaboratory(lab);
        assertEquals(2, labImages.size());
        assertEquals(Long.valueOf(1), labImages.get(0).getId());
        // The update is keyed by id; atualizarImagem returns the number of changed rows, so 1
        // means the row for id 2 was found and its URL replaced.
        Image moved = image(2, 6L, null);
        moved.setUrl("http://localhost/nova.png");
        assertEquals(1, imageDao.atualizarImagem(moved));
        assertEquals("http://localhost/nova.png", imageDao.getImage(2).getUrl());

        ServiceDao serviceDao = new ServiceDao(context);
        serviceDao.open();
        Services service = new Services();
        service.setId(3L);
        service.setName("Hemograma");
        service.setDescription("Exame de sangue");
        service.setImage("http://localhost/s.png");
        serviceDao.criarServico(service);
        assertEquals("Exame de sangue", serviceDao.listarServicos().get(0).getDescription());
        assertEquals("http://localhost/s.png", serviceDao.getService(3).getImage());

        ProductDao productDao = new ProductDao(context);
        productDao.open();
        Product product = new Product();
        product.setId(4L);
        product.setName("Kit");
        product.setPrice(9.5);
        product.setServiceId(3L);
        // The product points at service 3, which is what consultarTodosProdutosByServiceId(3L)
        // filters on.
        productDao.criarProduto(product);
        assertEquals(9.5, productDao.getProduct(4).getPrice(), 0.001);
        assertEquals(1, productDao.consultarTodosProdutosByServiceId(3L).size());

        StoreDao storeDao = new StoreDao(context);
        storeDao.open();
        // Inserted with priorities 2 then 1; the list puts "Norte" (priority 1) before "Centro"
        // (priority 2).
        storeDao.criarStore(store(1, "Centro", 2));
        storeDao.criarStore(store(2, "Norte", 1));
        List<Store> stores = storeDao.listarStores();
        assertEquals("Norte", stores.get(0).getName());
        assertEquals("Centro", stores.get(1).getName());
        assertEquals(2, storeDao.getStore(1).getPriority());

        UserDao userDao = new UserDao(context);
        userDao.open();
        User user = new User();
        user.setId(9L);
        user.setName("Ana");
        user.setEmail("ana@example.com");
        user.setTelephone("11999990000");
        user.setAuthenticationToken("tok");
        userDao.criarUser(user);
        // A stored user row is enough for isLoggedIn to report true.
        assertTrue(userDao.isLoggedIn());
        assertEquals("tok", userDao.listarUsers().get(0).getAuthenticationToken());
        user.setName("Ana Maria");
        // atualizarUser rewrites the row with the same id 9, so getUser(9) sees the new name.
        userDao.atualizarUser(user);
        assertEquals("Ana Maria", userDao.getUser(9).getName());

        ExamDao examDao = new ExamDao(context);
        examDao.open();
        examDao.criarExame(exam(5, "Glicemia", 1000000000000L));
        // The file is written through a DAO that was never opened, and its exam id 5 ties it to
        // the exam just created.
        new FileDao(context).criarFile(file(8, 5));
        Exam read = examDao.getExam(5);
        assertEquals("Glicemia", read.getName());
        // The created date survives the round trip to the millisecond.
        assertEquals(new Date(1000000000000L), read.getCreatedAt());
        assertEquals("http://localhost/f8.pdf", new FileDao(context).getFileByExam(read).getUrl());
    }

    @Test
    public void listsComeNewestFirst() {
        PostDao postDao = new PostDao(context);
        postDao.open();
        postDao.criarPost(post(1, "Velho", 1000000000000L));
        postDao.criarPost(post(2, "Novo", 1700000000000L));
        postDao.criarPost(post(3, "Meio", 1500000000000L));
        // Only post 2 gets an image, so only "Novo" should carry a main image and the others read
        // null.
        new ImageDao(context).criarImagem(image(10, null, 2L));
        List<Post> posts = postDao.listarPostsComImagem();
        assertEquals("Novo", posts.get(0).getTitle());
        assertEquals("Meio", posts.get(1).getTitle());
        assertEquals("Velho", posts.get(2).getTitle());
        assertEquals("http://localhost/10.png", posts.get(0).getMainImage());
        assertNull(posts.get(1).getMainImage());

        ExamDao examDao = new ExamDao(context);
        examDao.open();
        examDao.criarExame(exam(1, "Antigo", 1000000000000L));
        examDao.criarExame(exam(2, "Recente", 1700000000000L));
        // An exam with a null creation date is stored, listed after the dated ones, and still read
        // back with a null date.
        Exam undated = exam(3, "Sem data", 0);
        undated.setCreatedAt(null);
        examDao.criarExame(undated);
        List<Exam> exams = examDao.listarExames();
        assertEquals("Recente", exams.get(0).getName());
        assertEquals("Antigo", exams.get(1).getName());
        assertNull(exams.get(2).getCreatedAt());
        assertEquals("Sem data", examDao.getExam(3).getName());
        assertNull(examDao.getExam(3).getCreatedAt());
    }

    @Test
    public void daoWorksWithoutOpen() {
        new ExamDao(context).criarExame(exam(1, "Sem open", 1000000000000L));
        new FileDao(context).criarFile(file(1, 1));
        assertEquals(1, new ExamDao(context).listarExames().size());
        // This exam is built only to carry id 1 for the lookup; its name and date play no part.
        assertEquals(Long.valueOf(1), new FileDao(context).getFileByExam(exam(1, "", 0)).getId());
        assertTrue(new ExamDao(context).removeTudo());
    }

    @Test
    public void deletingParentsTakesChildrenAndSameIdsCanBeWrittenAgain() {
        ExamDao examDao = new ExamDao(context);
        FileDao fileDao = new FileDao(context);
        LaboratoryDao laboratoryDao = new LaboratoryDao(context);
        PostDao postDao = new PostDao(context);
        ImageDao imageDao = new ImageDao(context);
        for (int sync = 0; sync < 2; sync++) {
            examDao.removeTudo();
            laboratoryDao.removeTudo();
            postDao.removeTudo();
            // Files and images are never cleared directly here; the zero counts show that removing
            // exams, laboratories and posts took their files and images with them.
            assertEquals(0, fileDao.listarFiles().size());
            assertEquals(0, imageDao.listarImagens().size());

            // Each create returns the row id, which equals the model's own id (exam 5 gives 5); on
            // the second pass this shows the earlier deletes left those ids free.
            assertEquals(5, examDao.criarExame(exam(5, "Exame", 1000000000000L)));
            assertEquals(7, fileDao.criarFile(file(7, 5)));
            assertEquals(6, laboratoryDao.criarLaboratorio(laboratory(6)));
            assertEquals(1, imageDao.criarImagem(image(1, 6L, null)));
            assertEquals(2, postDao.criarPost(post(2, "Post", 1000000000000L)));
            assertEquals(3, imageDao.criarImagem(image(3, null, 2L)));
        }
        // After two passes only one generation remains: one file and two images, not two and four.
        assertEquals(1, fileDao.listarFiles().size());
        assertEquals(2, imageDao.listarImagens().size());
    }

    @Test
    public void notNullBreachesAndDuplicateIdsAreRefused() {
        StoreDao storeDao = new StoreDao(context);
        storeDao.criarStore(store(1, "Centro", 1));

        // A second store with id 1 is refused with -1, and the existing "Centro" row stays
        // unchanged, as the final list confirms.
        assertEquals(-1, storeDao.criarStore(store(1, "Outra", 2)));
        Store unnamed = store(2, null, 3);
        // A store with a null name is refused with -1.
        assertEquals(-1, storeDao.criarStore(unnamed));
        // A file pointing at exam 99, which was never stored, is refused with -1.
        assertEquals(-1, new FileDao(context).criarFile(file(1, 99)));

        List<Store> stores = storeDao.listarStores();
        assertEquals(1, stores.size());
        assertEquals("Centro", stores.get(0).getName());
    }
}
