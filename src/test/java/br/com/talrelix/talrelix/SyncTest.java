/*
 * Runs the splash sync through TestSupport.sync against the local test API and checks that
 * MainActivity opens next, no toast is shown and the token is saved. It also checks the rows
 * stored for posts, services, laboratory, images and stores, which assertStored holds for two
 * tests. One test edits rows and adds an extra store after a first sync, then syncs again and
 * waits until the edits are overwritten and the extra store is gone. Another runs with the API
 * down and expects a connection toast while the main screen still opens.
 */
package br.com.talrelix.talrelix;

import android.content.Context;
import android.content.Intent;

import br.com.talrelix.talrelix.Activities.MainActivity;
import br.com.talrelix.talrelix.DAO.ImageDao;
import br.com.talrelix.talrelix.DAO.LaboratoryDao;
import br.com.talrelix.talrelix.DAO.PostDao;
import br.com.talrelix.talrelix.DAO.ServiceDao;
import br.com.talrelix.talrelix.DAO.StoreDao;
import br.com.talrelix.talrelix.Models.Laboratory;
import br.com.talrelix.talrelix.Models.Post;
import br.com.talrelix.talrelix.Models.Services;
import br.com.talrelix.talrelix.Models.Store;
import br.com.talrelix.talrelix.Ultilities.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 1: Splash syncs the API into SQLite, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startApi() throws IOException {
        TestSupport.api();
    }

    @Test
    public void syncStoresEverythingAndOpensMain() {
        Intent next = TestSupport.sync(context);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertStored();
        // The sync saves a token in shared preferences under "token".
        assertNotNull(SharedPreferencesUtils.getString(context, "token"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void secondSyncOverTheFirstStillWorks() {
        TestSupport.sync(context);
        // Edits post 31, service 11 and store 1 after the first sync, and writes a copy of the
        // store as id 99, which the API does not send.
        PostDao postDao = new PostDao(context);
        Post post = postDao.getPost(31);
        post.setTitle("Desatualizado");
        postDao.atualizarPost(post);
        ServiceDao serviceDao = new ServiceDao(context);
        Services service = serviceDao.getService(11);
        service.setName("Desatualizado");
        serviceDao.atualizarServico(service);
        StoreDao storeDao = new StoreDao(context);
        Store store = storeDao.getStore(1);
        store.setName("Desatualizado");
        storeDao.atualizarStore(store);
        store.setId(99L);
        storeDao.criarStore(store);

        // The condition makes sync wait until the second pass has replaced the edited rows and
        // removed store 99, so a sync must both overwrite and drop rows it does not receive.
        Intent next = TestSupport.sync(context, () -> !postDao.getPost(31).getTitle().equals("Desatualizado")
                && !serviceDao.getService(11).getName().equals("Desatualizado")
                && storeDao.getStore(99) == null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertStored();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void serverDownToastsAndStillOpensMain() throws IOException {
        TestSupport.withApiDown(() -> {
            Intent next = TestSupport.sync(context);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // With the API down, the user sees this connection message, yet the main screen still
            // opens.
            assertEquals("Verifique sua conexão com a internet", ShadowToast.getTextOfLatestToast());
        });
    }

    private void assertStored() {
        PostDao postDao = new PostDao(context);
        postDao.open();
        ImageDao imageDao = new ImageDao(context);
        // Three posts, newest first; the vaccination campaign leads with two images, and its main
        // image is one of those two.
        List<Post> posts = postDao.listarPostsComImagem();
        assertEquals(3, posts.size());
        assertEquals("Campanha de vacinação", posts.get(0).getTitle());
        assertEquals("Vacinas", posts.get(0).getDescriptiveText());
        assertEquals(2, imageDao.getImagesByPost(posts.get(0)).size());
        assertTrue(posts.get(0).getMainImage().endsWith("/api/images/vacina.png")
                || posts.get(0).getMainImage().endsWith("/api/images/vacina-2.png"));

        List<Services> services = new ServiceDao(context).listarServicos();
        assertEquals(3, services.size());
        assertEquals("Hemograma completo", services.get(0).getName());
        assertTrue(services.get(0).getImage().endsWith("/api/images/hemograma.png"));
        // The third service has no image, so its image reads null.
        assertNull(services.get(2).getImage());

        Laboratory laboratory = new LaboratoryDao(context).getLaboratory(6);
        assertEquals("Laboratório Talrelix", laboratory.getName());
        assertEquals("contato@laboratorio.example", laboratory.getContactEmail());
        assertEquals(-23.5613, laboratory.getLatitude(), 0.0001);
        // Laboratory 6 has two images, and the image table holds five in all.
        assertEquals(2, imageDao.getImagesByLaboratory(laboratory).size());
        assertEquals(5, imageDao.listarImagens().size());

        List<Store> stores = new StoreDao(context).listarStores();
        assertEquals(2, stores.size());
        // Stores come by priority: "Unidade Paulista" first without a main image, then "Unidade
        // Centro" with one.
        assertEquals("Unidade Paulista", stores.get(0).getName());
        assertNull(stores.get(0).getMainImage());
        assertEquals("Unidade Centro", stores.get(1).getName());
        assertTrue(stores.get(1).getMainImage().endsWith("/api/images/unidade-centro.png"));
    }
}
